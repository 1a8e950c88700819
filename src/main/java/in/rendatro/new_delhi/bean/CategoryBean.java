/*
 * A category row stored by ORMLite in the "CategoryBean" table, with id, name, status and a count.
 * Every annotated field becomes a column of that table.
 */
package in.rendatro.new_delhi.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "CategoryBean")
public class CategoryBean {

    @DatabaseField
    private String categoryId;
    @DatabaseField
    private String categoryName;
    /**
     * Written by its setter but never read back through this class.
     */
    @DatabaseField
    private String categoryStatus;
    /**
     * A primitive int, so a row that never had a count set holds 0.
     */
    @DatabaseField
    private int categoryCount;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setCategoryStatus(String categoryStatus) {
        this.categoryStatus = categoryStatus;
    }

    public int getCategoryCount() {
        return categoryCount;
    }

    public void setCategoryCount(int categoryCount) {
        this.categoryCount = categoryCount;
    }
}
