package com.norvanex.modulefunc.menu;

/** An entry of the left menu: its title, icon and the id the menu reports. */
public class ResideMenuItem {

    private String title;
    private int icon;
    private final int id;

    public ResideMenuItem(String title, int icon, int id) {
        this.title = title;
        this.icon = icon;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getId() {
        return id;
    }
}
