// Stand-in for the Zego Express audio SDK: a stream-mixing task.
package im.zego.zegoexpress.entity;

import java.util.ArrayList;

public class ZegoMixerTask {
    public String taskID;
    public boolean soundLevel;
    public ArrayList<ZegoMixerInput> inputList = new ArrayList<>();
    public ArrayList<ZegoMixerOutput> outputList = new ArrayList<>();

    public ZegoMixerTask(String taskID) {
        this.taskID = taskID;
    }

    public void enableSoundLevel(boolean enable) {
        soundLevel = enable;
    }

    public void setInputList(ArrayList<ZegoMixerInput> list) {
        inputList = list;
    }

    public void setOutputList(ArrayList<ZegoMixerOutput> list) {
        outputList = list;
    }
}
