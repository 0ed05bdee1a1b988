package com.dorsalia.fragmentexample;

/**
 * custom class for Video file on Activity Output.
 * @param url video file path url
 * @param status true if it's an audio file, false if it's a video file
 * @param flag true if its a Ad card
 */
public class Customlist_Fragment {
	public String url = null;
	public boolean status = false;
	Object ob;
	boolean flag;
	/**
	 * Constructor
	 */
	public Customlist_Fragment(Object ob,boolean flag){
		this.ob = ob;
		this.flag = flag;
	}
	/**
	 * Constructor
	 */
	public Customlist_Fragment(String url,boolean status,boolean flag){
		this.url = url;
		this.status = status;
		this.flag = flag;
	}
	/**
	 * to get either its Ad card or video card
	 * @return true if ad card or false if video card
	 */
	public boolean getFlag(){return flag;}
	/**
	 * Gets the object passed with an Ad card
	 * @return the Ad object, or null for a file card
	 */
	public Object getObj(){return ob;}
}
