/*
 * Wraps a MediaRecorder that records the microphone to a 3GPP AMR-NB file. The output file must be
 * set before start, and stop or discard frees the recorder.
 */
package com.lordavia.soundmeter.audio;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

//录音机
public class SoundRecorder {
	private MediaRecorder recorder;
	public File outputFile;
	public boolean recording = false;

	public float getAmplitude() {
		// Returns 5 when no recorder exists and -1024 if the recorder rejects the call; otherwise
		// MediaRecorder reports the peak amplitude since the previous call.
		float ret = 5;
		if (recorder != null){
			try{
			ret =  recorder.getMaxAmplitude() ;
			}catch (IllegalArgumentException e){
				e.printStackTrace();
				ret = -1024;
			}
		}
		return ret;
	}

	public void setOutputFile(File outputFile) {
		this.outputFile = outputFile;
	}

	public boolean start() {
		if (outputFile != null) {
			try {
				recorder = new MediaRecorder();
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
				recorder.setOutputFile(outputFile.getAbsolutePath());
				recorder.prepare();
				recorder.start();
				recording = true;
				return true;
			} catch (IOException e) {
				// A failed prepare leaves nothing to stop, so the recorder is only reset and
				// released.
				recorder.reset();
				recorder.release();
				recorder = null;
				recording = false;
				e.printStackTrace();
			} catch (IllegalStateException e) {
				// Recording is still false here, so stop only releases the recorder.
				stop();
				e.printStackTrace();
				recording = false;
			}
		}
		return false;
	}

	public void stop() {
		if (recorder != null) {
			if (recording)
			{
				try {
					recorder.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Released even when stop threw or recording never started, so the microphone is freed.
			recorder.release();
			recorder = null;
			recording = false;
		}
	}

	public void discard() {
		stop();
		if (outputFile != null) {
			outputFile.delete();
			// Clearing the file makes start return false until setOutputFile is called again.
			outputFile = null;
		}
	}

}
