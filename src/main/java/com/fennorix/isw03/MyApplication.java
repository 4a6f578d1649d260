/*
 * Holds process-wide state shared by the activities: play state, equalizer values, preset
 * position, chosen song position, a spinner touch flag and several stored arrays. Every member is
 * plain field access with no copying, so an array passed in is kept by reference, and later
 * changes the caller makes to it remain visible here.
 */
package com.fennorix.isw03;

import android.app.Application;
import android.content.Intent;

public class MyApplication extends Application {

	/**
	 * -1 until a state is stored; Eq_Activity shows the pause icon only when this is 1.
	 */
	private int playState = -1;
	private int[] eqValues;//均衡中Seekbar的值
	/**
	 * 0 until set, which makes Eq_Activity select the first preset.
	 */
	private int customIndex;//custom的选项值
	
    private Intent intent ;
    /**
     * -1 means no song has been chosen, and Eq_Activity then leaves the song spinner's selection
     * alone.
     */
    private int selectedSong=-1;
    private int[] savedValues;
    private int[] defaultValues;
    private int pendingIndex;
    private int counter=0;
    private int touchState =0;//0表示用户点击了spinner
    private boolean active = false;
    
    /**
     * 返回保存的Intent
     * @return
     */
	public final Intent getIntent() {
		return intent;
	}

	/**
	 * 设置custom的选项值
	 * @param index
	 */
	public final void setCustomIndex(int index){
		customIndex = index;
	}
	/**
	 * 设置Intent
	 * @param intent
	 */
	public final void setIntent(Intent intent) 
	{
		this.intent = intent;
	}

	/**
	 * 设置active
	 * @param active
	 */
	public final void setActive(boolean active) 
	{
		this.active = active;
		
	}

	/**
	 * 将用户调节均衡的值传递进来
	 * @param eqValues
	 */
	public final void setEqValues(int[] eqValues) 
	{
		// Keeps the caller's array itself, so the caller and this object share it.
		this.eqValues = eqValues;
		
	}
	
	/**
	 * 存储播放的状态
	 * @param playState
	 */
	public final void setPlayState(int playState) {
		this.playState = playState;
		
	}
	
	/**
	 * 存储保存值
	 * @param savedValues
	 */
	public final void setSavedValues(int[] savedValues) {
		this.savedValues = savedValues;
		
	}

	public final int[] getEqValues() {
		return eqValues;
	}
	
	public final int getCustomIndex() {
		return customIndex;
	}

	/**
	 * 存储歌曲在spinner中的位置，默认值是-1
	 * @param i
	 */
	public final void setSelectedSong(int i) 
	{
		selectedSong = i;	
		
	}

	/**
	 * 设置随机数组
	 * @param defaultValues
	 */
	public final void setDefaultValues(int[] defaultValues) 
	{
		this.defaultValues = defaultValues;
		
	}
	

	/**
	 * 获得当前音乐的播放状态
	 * @return
	 */
	public final int getPlayState() {
		
		return playState;
	}
	

   
	
	
	/**
	 * 设置spinner的状态
	 * @param touchState
	 */
	public final void setTouchState(int touchState) {
		this.touchState = touchState;
	}

	/**
	 * 返回pendingIndex
	 * @return
	 */
	public final int getPendingIndex() {
		return pendingIndex;
	}


	/**
	 * 返回当前歌曲的位置
	 * @return
	 */
	public final int getSelectedSong() {
		return selectedSong;
	}

	
	/**
	 * 返回计数器
	 * @return
	 */
	public final int getCounter() {
		return counter;
	}

	/**
	 * 重置计数器
	 */
	public final void resetCounter(){
		counter=0;
	}
	
	/**
	 * 获得保存值
	 * @return
	 */
	public final int[] getSavedValues() {
		return savedValues;
	}

	/**
	 * 获得随机数数组
	 * @return
	 */
	public final int[] getDefaultValues() {
		return defaultValues;
	}

  
	
	/**
	 * 获得spinner状态
	 * @return
	 */
	public final int getTouchState() {
		return touchState;
	}

	/**
	 * 返回active
	 * @return
	 */
	public final boolean isActive() {
		return active;
	}

	
	
	
}
