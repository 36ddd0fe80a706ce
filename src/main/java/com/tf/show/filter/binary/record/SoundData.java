/*
 * A record that holds only a reference to a sound file, set and read through its accessors; the
 * file is never opened here.
 */
package com.tf.show.filter.binary.record;

import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MHeader;

import java.io.File;

/**
 * OfficeArt Record : SoundData
 */
public class SoundData extends MAtom {
    private File soundFile;

    public SoundData(MHeader _a_header) {
        super(_a_header);
    }

    public void setSoundFile(File soundFile) {
        this.soundFile = soundFile;
    }

    public File getSoundFile() {
        return this.soundFile;
    }
}
