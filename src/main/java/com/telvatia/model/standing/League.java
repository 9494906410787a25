package com.telvatia.model.standing;

/**
 * One league of a standings country. Gson fills it from the server; link is the league's part of
 * the details path.
 */
public class League {

    private int id;
    private String name;
    private String link;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLink() {
        return link;
    }

}
