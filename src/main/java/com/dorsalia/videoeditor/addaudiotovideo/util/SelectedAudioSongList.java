/*
 * Describes one audio clip chosen for a video: the media item, its volume and the video's volume,
 * the clip's start and end within the audio, the span of the video it covers, and whether a
 * trimmed copy exists and where. The three constructors fill progressively more fields, and the
 * rest are read and changed through plain getters and setters.
 */
package com.dorsalia.videoeditor.addaudiotovideo.util;

import com.dorsalia.videoeditor.addaudiotovideo.audio.MediaItem;

public class SelectedAudioSongList
{

	private MediaItem audio_information;
	/**
	 * Every constructor overwrites this default with its argument.
	 */
	private int audioVolume = 50;
	/**
	 * No constructor sets this, so every instance starts at 50 until setVideoVolume is called.
	 */
	private int videoVolume = 50;
	/**
	 * Stored as int, although the getters return long. The setters take int, so values must fit in
	 * int range.
	 */
	private int audioStartTime;
	private int audioEndTime;
	private long videoStartTimeofAudio;
	private long videoEndTimeofAudio;
	/**
	 * These stay false and empty unless the eight-argument constructor or the setters supply them.
	 */
	private boolean trim_flag;
	private String trimed_audio_path = "";

	/**
	 * Leaves the video span at 0, the trim flag false and the trimmed path empty.
	 */
	public SelectedAudioSongList(MediaItem audio_information, int audioVolume, int audioStartTime, int audioEndTime)
	{
		this.audio_information = audio_information;
		this.audioVolume = audioVolume;
		this.audioStartTime = audioStartTime;
		this.audioEndTime = audioEndTime;
	}

	/**
	 * Adds the video span to the four-argument form; the trim state keeps its defaults.
	 */
	public SelectedAudioSongList(MediaItem audio_information, int audioVolume, int audioStartTime, int audioEndTime, long videoStartTimeofAudio, long videoEndTimeofAudio)
	{
		super();
		this.audio_information = audio_information;
		this.audioVolume = audioVolume;
		this.audioStartTime = audioStartTime;
		this.audioEndTime = audioEndTime;
		this.videoStartTimeofAudio = videoStartTimeofAudio;
		this.videoEndTimeofAudio = videoEndTimeofAudio;
	}

	public SelectedAudioSongList(MediaItem audio_information, int audioVolume, int audioStartTime, int audioEndTime, long videoStartTimeofAudio, long videoEndTimeofAudio,
			boolean trim_flag, String trimed_audio_path)
	{
		super();
		this.audio_information = audio_information;
		this.audioVolume = audioVolume;
		this.audioStartTime = audioStartTime;
		this.audioEndTime = audioEndTime;
		this.videoStartTimeofAudio = videoStartTimeofAudio;
		this.videoEndTimeofAudio = videoEndTimeofAudio;
		this.trim_flag = trim_flag;
		this.trimed_audio_path = trimed_audio_path;
	}

	public int getVideoVolume()
	{
		return videoVolume;
	}

	public void setVideoVolume(int videoVolume)
	{
		this.videoVolume = videoVolume;
	}

	public boolean isTrim_flag()
	{
		return trim_flag;
	}

	public void setTrim_flag(boolean trim_flag)
	{
		this.trim_flag = trim_flag;
	}

	public String getTrimed_audio_path()
	{
		return trimed_audio_path;
	}

	public void setTrimed_audio_path(String trimed_audio_path)
	{
		this.trimed_audio_path = trimed_audio_path;
	}

	public MediaItem getAudio_information()
	{
		return audio_information;
	}

	public void setAudio_information(MediaItem audio_information)
	{
		this.audio_information = audio_information;
	}

	public int getAudioVolume()
	{
		return audioVolume;
	}

	public void setAudioVolume(int audioVolume)
	{
		this.audioVolume = audioVolume;
	}

	/**
	 * Widens the stored int to long, so callers see a long even though only int values can be set.
	 */
	public long getAudioStartTime()
	{
		return audioStartTime;
	}

	public void setAudioStartTime(int audioStartTime)
	{
		this.audioStartTime = audioStartTime;
	}

	public long getAudioEndTime()
	{
		return audioEndTime;
	}

	public void setAudioEndTime(int audioEndTime)
	{
		this.audioEndTime = audioEndTime;
	}

	public long getVideoStartTimeofAudio()
	{
		return videoStartTimeofAudio;
	}

	public void setVideoStartTimeofAudio(long videoStartTimeofAudio)
	{
		this.videoStartTimeofAudio = videoStartTimeofAudio;
	}

	public long getVideoEndTimeofAudio()
	{
		return videoEndTimeofAudio;
	}

	public void setVideoEndTimeofAudio(long videoEndTimeofAudio)
	{
		this.videoEndTimeofAudio = videoEndTimeofAudio;
	}

}
