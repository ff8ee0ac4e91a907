/*
 * Plain holder of four strings with getters, setters and a toString; no method reads another field
 * or checks its input.
 */
package com.mirino.appstore.util;

public class BannerData{

    private String parameter;
    private String image_url;
    private String open_type;
    private String partner;

    public String getParameter() {
        return parameter;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getOpen_type() {
        return open_type;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null' and cannot be
        // told apart from the text "null"; setting only image_url to "a.png" gives
        // BannerData{parameter='null', image_url='a.png', open_type='null', partner='null'}.
        return "BannerData{" +
                "parameter='" + parameter + '\'' +
                ", image_url='" + image_url + '\'' +
                ", open_type='" + open_type + '\'' +
                ", partner='" + partner + '\'' +
                '}';
    }
}
