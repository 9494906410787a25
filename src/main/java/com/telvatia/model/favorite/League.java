/*
 * Carries one league's id, name and description, plus a checked flag that marks whether the league
 * is chosen; a getter and setter exposes each field.
 */
package com.telvatia.model.favorite;

/**
 * One league of a favourite country. Gson fills id, name and description from the server.
 */
public class League {

    private int id;
    private String name;
    private String description;

    private boolean checked;

    public boolean hasDescription() {
        // Null and the empty string both count as having no description.
        return description != null && !description.isEmpty();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

}
