/*
 * Holds one note's title, place, date, comment and user as strings. All five are set by the
 * constructor, and each can be read or replaced on its own. The community screen lists notes by
 * title and shows a tapped note's title, place, date and comment.
 */
package com.fenrovex.StartUp;

public class note {
    private String strtitle;
    private String strwhere;
    private String strdate;
    private String strcoment;
    private String struser;
    
    /**
     * Arguments are stored exactly as given, with no null or format check, so the date is whatever
     * text the caller supplied.
     */
    public note(String title, String where, String date, String coment, String user) {
    	this.strtitle = title;
    	this.strwhere = where;
    	this.strdate = date;
    	this.strcoment = coment;
    	this.struser = user;
    }


    public String getTitle() {
        return strtitle;
    }
    public String getWhere() {
    	return strwhere;
    }
    public String getDate() {
    	return strdate;
    }
    public String getComment() {
    	return strcoment;
    }
    public String getUser() {
    	return struser;
    }

    public void setTitle(String title) {
        this.strtitle = title;
    }
    public void setWhere(String where) {
    	this.strwhere = where;
    }
    public void setDate(String date) {
    	this.strdate = date;
    }    
    public void setComment(String coment) {
    	this.strcoment = coment;
    }
    public void setUser(String user) {
    	this.struser = user;
    }
}
