/*
 * Plain holder for one pad's settings, built in one go. Only the pitch can change afterwards,
 * through setPitch; id, colour and loop stay as constructed.
 */
package com.lanbedex.electrodrumpad.drummodels;

/**
 * One pad of a bank: the sample id it plays, its colour name, its pitch step and whether it loops.
 */
public class Drum_PadModel {
    private int id;
    private String color;
    private int pitch;
    private boolean loop;

    public Drum_PadModel(int id, String color, int pitch, boolean loop) {
        this.id = id;
        this.color = color;
        this.pitch = pitch;
        this.loop = loop;
    }

    public int getId() {
        return id;
    }

    public String getColor() {
        return color;
    }

    public int getPitch() {
        return pitch;
    }

    public void setPitch(int pitch) {
        this.pitch = pitch;
    }

    public boolean isLoop() {
        return loop;
    }
}
