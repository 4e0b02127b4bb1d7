package net.pritevel.antigravity.Classes;

/**
 * Header of a level file: author, goal text, difficulty, level number and grid size. The strings
 * start empty so a level that could not be read still shows as text.
 */
public class Credentials {

    private String user = "";
    private String desc = "";
    private String difficulty = "";
    private int levelNumber;
    private int rows;
    private int cols;

    public String getUser() { return user; }

    public void setUser(String user) { this.user = user; }

    public String getDesc() { return desc; }

    public void setDesc(String desc) { this.desc = desc; }

    public String getDifficulty() { return difficulty; }

    public void setDifficulty(String difficulty) { this.difficulty = difficulty; }

    public int getLevelNumber() { return levelNumber; }

    public void setLevelNumber(int levelNumber) { this.levelNumber = levelNumber; }

    public int getRows() { return rows; }

    public void setRows(int rows) { this.rows = rows; }

    public int getCols() { return cols; }

    public void setCols(int cols) { this.cols = cols; }
}
