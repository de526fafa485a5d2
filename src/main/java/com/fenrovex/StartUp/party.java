/*
 * Holds one party's latitude, longitude, user and comment as strings. All four are set by the
 * constructor, and each can be read or replaced on its own.
 */
package com.fenrovex.StartUp;

public class party {
    private String strLatitude;
    private String strLongitude;
    private String strUser;
    private String strComent;
    
    /**
     * Coordinates stay as the text given, with no parsing or range check. The order is latitude,
     * longitude, user, comment, so the user comes before the comment, unlike in note's
     * constructor.
     */
    public party(String latitude, String longitude, String user, String coment) {
    	this.strLatitude = latitude;
    	this.strLongitude = longitude;
    	this.strUser = user;
    	this.strComent = coment;
    }


    public String getLatitude() {
        return strLatitude;
    }
    public String getLongitude() {
    	return strLongitude;
    }
    public String getUser() {
    	return strUser;
    }
    public String getComment() {
    	return strComent;
    }

    public void setLatitude(String latitude) {
        this.strLatitude = latitude;
    }
    public void setLongitude(String longitude) {
    	this.strLongitude = longitude;
    }
    public void setUser(String user) {
    	this.strUser = user;
    }    
    public void setComment(String coment) {
    	this.strComent = coment;
    }

}
