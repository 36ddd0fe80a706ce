/*
 * Decides whether image data goes to temporary files or stays in memory, using static flags that
 * all callers share, and builds the matching IImageHandler. The setters size up the data and set a
 * flag, and createImageDataManager reads that flag later. So the last setter call before creation
 * decides which handler is built.
 */
package com.tf.show.common;

import com.tf.show.ShowSystemProperties;
import com.tf.show.common.image.DefaultImageDataManager;
import com.tf.show.common.image.IImageHandler;
import com.tf.show.common.image.ImageDataManager;
import com.seltatec.io.RoBinary;

/**
 * StorageHandlerFactory. Currently support only BlipStore, SlideImage.
 * 
 */
public class StorageHandlerFactory {

	private enum WorkType {
		BlipStore, SlideImage;
	};

	public static boolean defaultSetting = false;

	public static boolean isUseStorage_BlipStore = defaultSetting;
	public static boolean isUseStorage_SlideImage = defaultSetting;

	private static boolean isOnlyMemory = false;

	public static boolean isUseStorage(WorkType type) {
		boolean isUse = defaultSetting;

		// The debug property overrides every per-type flag and forces storage on.
		if (ShowSystemProperties.DEBUG_STORAGE_HANDLING) {
			return true;
		}

		switch (type) {
		case BlipStore:
			isUse = isUseStorage_BlipStore;
			break;
		case SlideImage:
			isUse = isUseStorage_SlideImage;
			break;
		default:
			isUse = defaultSetting;
			break;
		}

		return isUse;
	}

	public static void setUseStorage(RoBinary imageData) {
		// Currently more than 30MB is judged as large object.
		if (30 * 1024 * 1024 < imageData.getSize()) {
			isUseStorage_BlipStore = true;
		} else {
			isUseStorage_BlipStore = false;
		}
	}

	public static void setUseStorage(int index) {
		// TODO : Currently 100 is judged as large object.
		if (100 <= index) {
			isUseStorage_SlideImage = true;
		} else {
			isUseStorage_SlideImage = false;
		}
	}

	/**
	 * Write Image Handling if size of the RoBinary data is more than 20MB
	 */
	public static void setUseStorageWithPictureBinary(RoBinary imageData) {
		if (null == imageData) {
			isUseStorage_BlipStore = defaultSetting;
		} else {
			// The same rule at 20MB (20,971,520 bytes); a null binary instead resets the flag to
			// defaultSetting.
			if (20 * 1024 * 1024 < imageData.getSize()) {
				isUseStorage_BlipStore = true;
			} else {
				isUseStorage_BlipStore = false;
			}
		}
	}
	
	public static IImageHandler createImageDataManager(String tempPath) {
		// A null tempPath falls back to the in-memory manager even when storage is requested.
		if (StorageHandlerFactory.isUseStorage(WorkType.BlipStore) && tempPath != null) {
			return new ImageDataManager(tempPath);
		} else {
			return new DefaultImageDataManager();
		}
	}

	public static void setOnlyMemory(boolean value) {
		isOnlyMemory = value;
	}

	public static boolean isOnlyMemory() {
		return isOnlyMemory;
	}
}
