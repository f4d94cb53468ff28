package com.dalvavio.netbankingindia;

/**
 * One entry of a bank list. Gson fills it from the keys of the res/raw files, which match these
 * field names.
 */
public class Banks {
    private String name, url, image, type, home, business;

    /**
     * Home and business are left empty, not null, because the adapters call equals on them.
     */
    public Banks(String name, String url, String image, String type) {
        this.name = name;
        this.url = url;
        this.image = image;
        this.type = type;
        this.home = "";
        this.business = "";
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public String getHome() {
        return home;
    }

    public String getBusiness() {
        return business;
    }
}
