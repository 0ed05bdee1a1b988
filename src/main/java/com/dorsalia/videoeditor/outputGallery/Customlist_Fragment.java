package com.dorsalia.videoeditor.outputGallery;

/**
 * custom class for Video file on Activity Output.
 * @param url video file path url
 * @param status "V" video, "A" audio or "I" image; kept as given, since callers compare it with ==
 * @param flag true if its a Ad card
 */
public class Customlist_Fragment {
	public String url = null;
	public String status = null;
	Object ob;
	boolean flag;
	long albumId;
	/**
	 * Constructor
	 */
	public Customlist_Fragment(Object ob,boolean flag){
		this.ob = ob;
		this.flag = flag;
	}
	/**
	 * Constructor for an ad card without an ad object
	 */
	public Customlist_Fragment(boolean flag){
		this.flag = flag;
	}
	/**
	 * Constructor
	 */
	public Customlist_Fragment(String url,String status,boolean flag){
		this.url = url;
		this.status = status;
		this.flag = flag;
	}
	/**
	 * Constructor for an audio file, with its MediaStore album id
	 */
	public Customlist_Fragment(String url,String status,boolean flag,long albumId){
		this(url, status, flag);
		this.albumId = albumId;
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
	/**
	 * Gets the MediaStore album id of an audio file (0 for other cards)
	 */
	public long getAlbumID(){return albumId;}
}
