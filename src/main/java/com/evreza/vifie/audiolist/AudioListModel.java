/*
 * Holds a Gson-parsed page of remote audio: the audioList entries together with a totalAudio
 * count, which comes from its own JSON key and is not computed from the list's size.
 */
package com.evreza.vifie.audiolist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AudioListModel {

    @SerializedName("audioList")
    @Expose
    private ArrayList<AudioModel> audioList;
    @SerializedName("totalAudio")
    @Expose
    private int totalAudio;

    public int getTotalAudio() {
        return totalAudio;
    }

    public void setTotalAudio(int totalAudio) {
        this.totalAudio = totalAudio;
    }

    public ArrayList<AudioModel> getAudioList() {
        return audioList;
    }

    public void setAudioList(ArrayList<AudioModel> audioList) {
        this.audioList = audioList;
    }
}
