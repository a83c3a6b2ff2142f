/*
 * Plain data holder for one piece of equipment: an id, a link URL and an authority group. Each
 * field is a String with its own getter and setter and stays null until it is set.
 */
package com.jh.onlive.model;

public class LVPEquipment {

    private String EquipmentId;
    private String LinkUrl;
    private String AuthorityGroup;
    public String getEquipmentId() {
        return this.EquipmentId;
    }
    public void setEquipmentId(String value) {
        EquipmentId = value;
    }
    public String getLinkUrl() {
        return this.LinkUrl;
    }
    public void setLinkUrl(String value) {
        LinkUrl = value;
    }
    public String getAuthorityGroup() {
        return this.AuthorityGroup;
    }
    public void setAuthorityGroup(String value) {
        AuthorityGroup = value;
    }
}
