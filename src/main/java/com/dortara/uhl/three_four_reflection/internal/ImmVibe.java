/*
 * The constructor runs in a fixed order: build a class loader over two jar paths, load one class,
 * create one instance of it, and call that instance's no-argument initialize. Only if all of that
 * succeeds is the instance stored for use by every wrapper method. After that, each wrapper method
 * boxes its arguments in declared order and forwards them to the method of the same name. Failures
 * take one of two routes. An exception thrown inside the loaded code is rethrown as a
 * RuntimeException carrying only the cause's message. A reflection failure is printed, and the
 * method returns a fixed default: 0, -1, false, an empty string or an empty array.
 */
package com.dortara.uhl.three_four_reflection.internal;

import dalvik.system.PathClassLoader;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Singleton front for com.dortara.android.ImmVibe, which is loaded at runtime from jars on the
 * system partition rather than linked at build time. Every public method looks up the target
 * method by name and exact parameter types on first use, caches the Method in a field, and passes
 * the cached ImmVibe object and a boxed argument array to Method.invoke.
 */
public class ImmVibe {

	/**
	 * Set by the first successful getInstance call. If the constructor throws, the field stays
	 * null, so the next getInstance call tries construction again.
	 */
	private static ImmVibe sInstance = null;

	/**
	 * Receiver of every invoke call. It is assigned only after initialize has returned, and stays
	 * null if construction fails with an exception that is only printed.
	 */
	private Object mImmVibe;
	/**
	 * The class, not the instance, is searched by every getMethod call below, so only public
	 * methods, including inherited ones, can be found.
	 */
	private Class<?> mImmVibeClass = null;
	private ClassLoader mClassLoader;

	/**
	 * One cache field per target signature. Each starts null and is filled on the first call of
	 * its wrapper. A failed lookup leaves the field null, so the lookup is repeated on every later
	 * call until it succeeds.
	 */
	private Method mGetDeviceCount = null;
	private Method mGetBuiltInEffects = null;
	private Method mGetDeviceState = null;
	private Method mGetDeviceCapabilityBool = null;
	private Method mGetDeviceCapabilityInt32 = null;
	private Method mGetDeviceCapabilityString = null;
	private Method mOpenDevice = null;
	private Method mOpenCompositeDevice = null;
	private Method mCloseDevice = null;
	private Method mGetDevicePropertyBool = null;
	private Method mGetDevicePropertyInt32 = null;
	private Method mSetDevicePropertyBool = null;
	private Method mSetDevicePropertyInt32 = null;
	private Method mGetDevicePropertyString = null;
	private Method mSetDevicePropertyString = null;
	private Method mPlayIVTEffect = null;
	private Method mPlayIVTEffectRepeat = null;
	private Method mPlayMagSweepEffect = null;
	private Method mPlayPeriodicEffect = null;
	private Method mPlayWaveformEffect = null;
	private Method mModifyPlayingMagSweepEffect = null;
	private Method mModifyPlayingPeriodicEffect = null;
	private Method mGetEffectState = null;
	private Method mStopPlayingEffect = null;
	private Method mPausePlayingEffect = null;
	private Method mResumePausedEffect = null;
	private Method mStopAllPlayingEffects = null;
	private Method mCreateStreamingEffect = null;
	private Method mDestroyStreamingEffect = null;
	private Method mPlayStreamingSample = null;
	private Method mPlayStreamingSampleWithOffset = null;
	private Method mGetIVTEffectCount = null;
	private Method mGetIVTEffectName = null;
	private Method mInitializeIVTBuffer = null;
	private Method mGetIVTSize = null;
	private Method mGetIVTEffectDuration = null;
	private Method mGetIVTEffectType = null;
	private Method mGetIVTEffectIndexFromName = null;
	private Method mSaveIVTFile = null;
	private Method mDeleteIVTFile = null;

	/**
	 * The fields ending in 2 exist because one target name has two signatures. Sharing one field
	 * would invoke a cached Method with the wrong number of arguments, and invoke would reject the
	 * array with IllegalArgumentException.
	 */
	private Method mGetIVTPeriodicEffectDefinition = null;
	private Method mGetIVTMagSweepEffectDefinition = null;
	private Method mInsertIVTElement = null;
	private Method mInsertIVTElement2 = null;
	private Method mRemoveIVTElement = null;
	private Method mRemoveIVTElement2 = null;
	private Method mReadIVTElement = null;
	private Method mReadIVTElementData = null;

	/**
	 * The instance is stored in mImmVibe only after initialize returns. A throw from any earlier
	 * step leaves mImmVibe unassigned.
	 */
	private ImmVibe() {
		try {
			// Used only to reach Object's class loader. That loader becomes the parent of the new
			// loader, so each class lookup is delegated to the parent before the two jars are
			// searched.
			Object obj = new Object();
			// The path string is colon-separated. Both listed jars are searched when looking for
			// the class.
			mClassLoader = new PathClassLoader("/system/framework/ImmVibe.jar:/system/framework/ImmVibeAndroid.jar", obj
					.getClass().getClassLoader());
			mImmVibeClass = mClassLoader.loadClass("com.dortara.android.ImmVibe");
			// Needs an accessible no-argument constructor. IllegalAccessException or
			// InstantiationException falls to the generic catch, which only prints the error and
			// leaves mImmVibe null.
			Object immVibe = mImmVibeClass.newInstance();
			if (immVibe != null) {
				Method method = mImmVibeClass.getMethod("initialize");
				// If initialize throws, invoke wraps that exception in an
				// InvocationTargetException. Construction then stops before mImmVibe is assigned.
				method.invoke(immVibe, new Object[0]);
			}
			mImmVibe = immVibe;
		} catch (InvocationTargetException e) {
			// Rethrown unchecked with only the cause's message, so the cause's type and stack
			// trace are dropped. Because the constructor throws, getInstance leaves sInstance
			// null.
			throw new RuntimeException(e.getCause().getMessage());
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e.getMessage());
		} catch (UnsatisfiedLinkError e) {
			throw new RuntimeException(e.getMessage());
		} catch (Exception e) {
			// Any other exception is printed and swallowed, and the object is still built. Later
			// wrapper calls on it then fail in their reflection step, either through a null class
			// or a null receiver, and return their defaults.
			e.printStackTrace();
		}
	}

	/**
	 * Creates the single wrapper on first call. The new instance is cached only once the
	 * constructor returns normally.
	 */
	public static ImmVibe getInstance() {
		if (sInstance != null) {
			return sInstance;
		} else {
			// If the constructor throws, this assignment never happens, and the exception reaches
			// the caller of getInstance.
			sInstance = new ImmVibe();
			return sInstance;
		}
	}

	/**
	 * Returns the count reported by the loaded method, or 0 when the lookup or the invoke step
	 * fails.
	 */
	public int getDeviceCount() {
		int ret = 0;
		try {
			// Passing no parameter types to getMethod matches only a no-argument method with this
			// name.
			if (mGetDeviceCount == null)
				mGetDeviceCount = mImmVibeClass.getMethod("getDeviceCount");
			// invoke returns the int boxed as an Integer; the cast and intValue unbox it.
			ret = ((Integer) mGetDeviceCount.invoke(mImmVibe, new Object[0])).intValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			// The exception is only printed, so ret keeps its default of 0 and the caller cannot
			// tell this result from a real 0.
			e.printStackTrace();
		}
		return ret;
	}

	public byte[] getBuiltInEffects() {
		// Defaults to a new zero-length array, not null, so callers see length 0 when reflection
		// fails.
		byte[] ret = new byte[0];
		try {
			if (mGetBuiltInEffects == null)
				mGetBuiltInEffects = mImmVibeClass.getMethod("getBuiltInEffects");
			ret = (byte[]) mGetBuiltInEffects.invoke(mImmVibe, new Object[0]);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Forwards the path string unchanged. Nothing is returned, so a reflection failure shows only
	 * as a printed stack trace.
	 */
	public void deleteIVTFile(String path) {
		try {
			if (mDeleteIVTFile == null) {
				Class paramTypes[] = new Class[1];
				paramTypes[0] = String.class;
				mDeleteIVTFile = mImmVibeClass.getMethod("deleteIVTFile", paramTypes);
			}
			Object params[] = new Object[1];
			params[0] = path;
			mDeleteIVTFile.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int getDeviceState(int index) {
		int ret = 0;
		try {
			if (mGetDeviceState == null) {
				Class paramTypes[] = new Class[1];
				// int.class, not Integer.class: getMethod matches declared parameter types
				// exactly, so a target declared with int is found only this way.
				paramTypes[0] = int.class;
				mGetDeviceState = mImmVibeClass.getMethod("getDeviceState", paramTypes);
			}
			Object params[] = new Object[1];
			// invoke unboxes this Integer back to an int for the primitive parameter.
			params[0] = Integer.valueOf(index);
			ret = ((Integer) mGetDeviceState.invoke(mImmVibe, params)).intValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Both ints are boxed into a two-element array in declared order. The Boolean result is
	 * unboxed, and false is returned when reflection fails.
	 */
	public boolean getDeviceCapabilityBool(int index, int capability) {
		boolean ret = false;
		try {
			if (mGetDeviceCapabilityBool == null) {
				Class paramTypes[] = new Class[2];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				mGetDeviceCapabilityBool = mImmVibeClass.getMethod("getDeviceCapabilityBool", paramTypes);
			}
			Object params[] = new Object[2];
			params[0] = Integer.valueOf(index);
			params[1] = Integer.valueOf(capability);
			ret = ((Boolean) mGetDeviceCapabilityBool.invoke(mImmVibe, params)).booleanValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int getDeviceCapabilityInt32(int index, int capability) {
		int ret = 0;
		try {
			if (mGetDeviceCapabilityInt32 == null) {
				Class paramTypes[] = new Class[2];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				mGetDeviceCapabilityInt32 = mImmVibeClass.getMethod("getDeviceCapabilityInt32", paramTypes);
			}
			Object params[] = new Object[2];
			params[0] = Integer.valueOf(index);
			params[1] = Integer.valueOf(capability);
			ret = ((Integer) mGetDeviceCapabilityInt32.invoke(mImmVibe, params)).intValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns the empty string when reflection fails.
	 */
	public String getDeviceCapabilityString(int index, int capability) {
		String ret = "";
		try {
			if (mGetDeviceCapabilityString == null) {
				Class paramTypes[] = new Class[2];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				mGetDeviceCapabilityString = mImmVibeClass.getMethod("getDeviceCapabilityString", paramTypes);
			}
			Object params[] = new Object[2];
			params[0] = Integer.valueOf(index);
			params[1] = Integer.valueOf(capability);
			ret = (String) mGetDeviceCapabilityString.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns the int the loaded method returns, or -1 when reflection fails.
	 */
	public int openDevice(int index) {
		int ret = -1;
		try {
			if (mOpenDevice == null) {
				Class paramTypes[] = new Class[1];
				paramTypes[0] = int.class;
				mOpenDevice = mImmVibeClass.getMethod("openDevice", paramTypes);
			}
			Object params[] = new Object[1];
			params[0] = Integer.valueOf(index);
			ret = ((Integer) mOpenDevice.invoke(mImmVibe, params)).intValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	public int openDevice(int index, String id) {
		return -1;
	}

	/**
	 * Same pattern as openDevice(int), with an option value as the only argument; returns -1 when
	 * reflection fails.
	 */
	public int openCompositeDevice(int option) {
		int ret = -1;
		try {
			if (mOpenCompositeDevice == null) {
				Class paramTypes[] = new Class[1];
				paramTypes[0] = int.class;
				mOpenCompositeDevice = mImmVibeClass.getMethod("openCompositeDevice", paramTypes);
			}
			Object params[] = new Object[1];
			params[0] = Integer.valueOf(option);
			ret = ((Integer) mOpenCompositeDevice.invoke(mImmVibe, params)).intValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Forwards the handle. Nothing is returned, so a reflection failure is only printed.
	 */
	public void closeDevice(int handle) {
		try {
			if (mCloseDevice == null) {
				Class paramTypes[] = new Class[1];
				paramTypes[0] = int.class;
				mCloseDevice = mImmVibeClass.getMethod("closeDevice", paramTypes);
			}
			Object params[] = new Object[1];
			params[0] = Integer.valueOf(handle);
			mCloseDevice.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Boxes the handle and property in that order and unboxes a Boolean result. Returns false when
	 * reflection fails.
	 */
	public boolean getDevicePropertyBool(int handle, int property) {
		boolean ret = false;
		try {
			if (mGetDevicePropertyBool == null) {
				Class paramTypes[] = new Class[2];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				mGetDevicePropertyBool = mImmVibeClass.getMethod("getDevicePropertyBool", paramTypes);
			}
			Object params[] = new Object[2];
			params[0] = Integer.valueOf(handle);
			params[1] = Integer.valueOf(property);
			ret = ((Boolean) mGetDevicePropertyBool.invoke(mImmVibe, params)).booleanValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The boolean is boxed as a Boolean at index 2, and invoke unboxes it for the boolean
	 * parameter.
	 */
	public void setDevicePropertyBool(int handle, int property, boolean value) {
		try {
			if (mSetDevicePropertyBool == null) {
				Class paramTypes[] = new Class[3];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				paramTypes[2] = boolean.class;
				mSetDevicePropertyBool = mImmVibeClass.getMethod("setDevicePropertyBool", paramTypes);
			}
			Object params[] = new Object[3];
			params[0] = Integer.valueOf(handle);
			params[1] = Integer.valueOf(property);
			params[2] = Boolean.valueOf(value);
			mSetDevicePropertyBool.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the int property value, or 0 when reflection fails.
	 */
	public int getDevicePropertyInt32(int handle, int property) {
		int ret = 0;
		try {
			if (mGetDevicePropertyInt32 == null) {
				Class paramTypes[] = new Class[2];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				mGetDevicePropertyInt32 = mImmVibeClass.getMethod("getDevicePropertyInt32", paramTypes);
			}
			Object params[] = new Object[2];
			params[0] = Integer.valueOf(handle);
			params[1] = Integer.valueOf(property);
			ret = ((Integer) mGetDevicePropertyInt32.invoke(mImmVibe, params)).intValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The three ints are boxed in the order handle, property, value. That order must match
	 * paramTypes, or the values reach the wrong parameters without any error.
	 */
	public void setDevicePropertyInt32(int handle, int property, int value) {
		try {
			if (mSetDevicePropertyInt32 == null) {
				Class paramTypes[] = new Class[3];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				paramTypes[2] = int.class;
				mSetDevicePropertyInt32 = mImmVibeClass.getMethod("setDevicePropertyInt32", paramTypes);
			}
			Object params[] = new Object[3];
			params[0] = Integer.valueOf(handle);
			params[1] = Integer.valueOf(property);
			params[2] = Integer.valueOf(value);
			mSetDevicePropertyInt32.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the empty string when reflection fails.
	 */
	public String getDevicePropertyString(int handle, int property) {
		String ret = "";
		try {
			if (mGetDevicePropertyString == null) {
				Class paramTypes[] = new Class[2];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				mGetDevicePropertyString = mImmVibeClass.getMethod("getDevicePropertyString", paramTypes);
			}
			Object params[] = new Object[2];
			params[0] = Integer.valueOf(handle);
			params[1] = Integer.valueOf(property);
			ret = (String) mGetDevicePropertyString.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * value goes into params unchanged. If it is null, invoke passes null for the String
	 * parameter.
	 */
	public void setDevicePropertyString(int handle, int property, String value) {
		try {
			if (mSetDevicePropertyString == null) {
				Class paramTypes[] = new Class[3];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				paramTypes[2] = String.class;
				mSetDevicePropertyString = mImmVibeClass.getMethod("setDevicePropertyString", paramTypes);
			}
			Object params[] = new Object[3];
			params[0] = Integer.valueOf(handle);
			params[1] = Integer.valueOf(property);
			params[2] = value;
			mSetDevicePropertyString.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * data is placed in params as the same array object, so the target reads the caller's bytes.
	 * Returns -1 when reflection fails.
	 */
	public int playIVTEffect(int handle, byte[] data, int index) {
		int ret = -1;
		try {
			if (mPlayIVTEffect == null) {
				Class paramTypes[] = new Class[3];
				paramTypes[0] = int.class;
				paramTypes[1] = byte[].class;
				paramTypes[2] = int.class;
				mPlayIVTEffect = mImmVibeClass.getMethod("playIVTEffect", paramTypes);
			}
			Object params[] = new Object[3];
			params[0] = Integer.valueOf(handle);
			params[1] = data;
			params[2] = Integer.valueOf(index);
			ret = ((Integer) mPlayIVTEffect.invoke(mImmVibe, params)).intValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * count is boxed as a Byte because invoke can widen a Byte to a wider primitive but cannot
	 * narrow an Integer to byte. Boxing it as an Integer would make invoke throw
	 * IllegalArgumentException.
	 */
	public int playIVTEffectRepeat(int handle, byte[] data, int index, byte count) {
		int ret = -1;
		try {
			if (mPlayIVTEffectRepeat == null) {
				Class paramTypes[] = new Class[4];
				paramTypes[0] = int.class;
				paramTypes[1] = byte[].class;
				paramTypes[2] = int.class;
				// byte.class must match the target's declared byte parameter exactly for getMethod
				// to find it.
				paramTypes[3] = byte.class;
				mPlayIVTEffectRepeat = mImmVibeClass.getMethod("playIVTEffectRepeat", paramTypes);
			}
			Object params[] = new Object[4];
			params[0] = Integer.valueOf(handle);
			params[1] = data;
			params[2] = Integer.valueOf(index);
			params[3] = Byte.valueOf(count);
			ret = ((Integer) mPlayIVTEffectRepeat.invoke(mImmVibe, params)).intValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Eight ints boxed in the same order as paramTypes. Swapping two entries would still invoke
	 * without error but hand values to the wrong parameters. Returns -1 when reflection fails.
	 */
	public int playMagSweepEffect(int handle, int effect, int magnitude, int attack_time, int attack_level, int fade_time,
			int fade_level, int duration) {
		int ret = -1;
		try {
			if (mPlayMagSweepEffect == null) {
				Class paramTypes[] = new Class[8];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				paramTypes[2] = int.class;
				paramTypes[3] = int.class;
				paramTypes[4] = int.class;
				paramTypes[5] = int.class;
				paramTypes[6] = int.class;
				paramTypes[7] = int.class;
				mPlayMagSweepEffect = mImmVibeClass.getMethod("playMagSweepEffect", paramTypes);
			}
			Object params[] = new Object[8];
			params[0] = Integer.valueOf(handle);
			params[1] = Integer.valueOf(effect);
			params[2] = Integer.valueOf(magnitude);
			params[3] = Integer.valueOf(attack_time);
			params[4] = Integer.valueOf(attack_level);
			params[5] = Integer.valueOf(fade_time);
			params[6] = Integer.valueOf(fade_level);
			params[7] = Integer.valueOf(duration);
			ret = ((Integer) mPlayMagSweepEffect.invoke(mImmVibe, params)).intValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Like playMagSweepEffect, with direction inserted as the fourth argument, giving nine ints.
	 */
	public int playPeriodicEffect(int handle, int effect, int magnitude, int direction, int attack_time, int attack_level,
			int fade_time, int fade_level, int duration) {
		int ret = -1;
		try {
			if (mPlayPeriodicEffect == null) {
				Class paramTypes[] = new Class[9];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				paramTypes[2] = int.class;
				paramTypes[3] = int.class;
				paramTypes[4] = int.class;
				paramTypes[5] = int.class;
				paramTypes[6] = int.class;
				paramTypes[7] = int.class;
				paramTypes[8] = int.class;
				mPlayPeriodicEffect = mImmVibeClass.getMethod("playPeriodicEffect", paramTypes);
			}
			Object params[] = new Object[9];
			params[0] = Integer.valueOf(handle);
			params[1] = Integer.valueOf(effect);
			params[2] = Integer.valueOf(magnitude);
			params[3] = Integer.valueOf(direction);
			params[4] = Integer.valueOf(attack_time);
			params[5] = Integer.valueOf(attack_level);
			params[6] = Integer.valueOf(fade_time);
			params[7] = Integer.valueOf(fade_level);
			params[8] = Integer.valueOf(duration);
			ret = ((Integer) mPlayPeriodicEffect.invoke(mImmVibe, params)).intValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The byte array is second, between handle and the four ints. paramTypes and params must both
	 * keep it at index 1.
	 */
	public int playWaveformEffect(int handle, byte[] data, int effect, int magnitude, int duration, int attack_time) {
		int ret = -1;
		try {
			if (mPlayWaveformEffect == null) {
				Class paramTypes[] = new Class[6];
				paramTypes[0] = int.class;
				paramTypes[1] = byte[].class;
				paramTypes[2] = int.class;
				paramTypes[3] = int.class;
				paramTypes[4] = int.class;
				paramTypes[5] = int.class;
				mPlayWaveformEffect = mImmVibeClass.getMethod("playWaveformEffect", paramTypes);
			}
			Object params[] = new Object[6];
			params[0] = Integer.valueOf(handle);
			params[1] = data;
			params[2] = Integer.valueOf(effect);
			params[3] = Integer.valueOf(magnitude);
			params[4] = Integer.valueOf(duration);
			params[5] = Integer.valueOf(attack_time);
			ret = ((Integer) mPlayWaveformEffect.invoke(mImmVibe, params)).intValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Nine ints, with timeIndex last. Nothing is returned, so a reflection failure is only
	 * printed.
	 */
	public void modifyPlayingMagSweepEffect(int handle, int effect, int magnitude, int attack_time, int attack_level,
			int fade_time, int fade_level, int duration, int timeIndex) {
		try {
			if (mModifyPlayingMagSweepEffect == null) {
				Class paramTypes[] = new Class[9];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				paramTypes[2] = int.class;
				paramTypes[3] = int.class;
				paramTypes[4] = int.class;
				paramTypes[5] = int.class;
				paramTypes[6] = int.class;
				paramTypes[7] = int.class;
				paramTypes[8] = int.class;
				mModifyPlayingMagSweepEffect = mImmVibeClass.getMethod("modifyPlayingMagSweepEffect", paramTypes);
			}
			Object params[];
			params = new Object[9];
			params[0] = Integer.valueOf(handle);
			params[1] = Integer.valueOf(effect);
			params[2] = Integer.valueOf(magnitude);
			params[3] = Integer.valueOf(attack_time);
			params[4] = Integer.valueOf(attack_level);
			params[5] = Integer.valueOf(fade_time);
			params[6] = Integer.valueOf(fade_level);
			params[7] = Integer.valueOf(duration);
			params[8] = Integer.valueOf(timeIndex);
			mModifyPlayingMagSweepEffect.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ten ints: the periodic-effect arguments plus a trailing timeIndex.
	 */
	public void modifyPlayingPeriodicEffect(int handle, int effect, int magnitude, int direction, int attack_time,
			int attack_level, int fade_time, int fade_level, int duration, int timeIndex) {
		try {
			if (mModifyPlayingPeriodicEffect == null) {
				Class paramTypes[] = new Class[10];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				paramTypes[2] = int.class;
				paramTypes[3] = int.class;
				paramTypes[4] = int.class;
				paramTypes[5] = int.class;
				paramTypes[6] = int.class;
				paramTypes[7] = int.class;
				paramTypes[8] = int.class;
				paramTypes[9] = int.class;
				mModifyPlayingPeriodicEffect = mImmVibeClass.getMethod("modifyPlayingPeriodicEffect", paramTypes);
			}
			Object params[] = new Object[10];
			params[0] = Integer.valueOf(handle);
			params[1] = Integer.valueOf(effect);
			params[2] = Integer.valueOf(magnitude);
			params[3] = Integer.valueOf(direction);
			params[4] = Integer.valueOf(attack_time);
			params[5] = Integer.valueOf(attack_level);
			params[6] = Integer.valueOf(fade_time);
			params[7] = Integer.valueOf(fade_level);
			params[8] = Integer.valueOf(duration);
			params[9] = Integer.valueOf(timeIndex);
			mModifyPlayingPeriodicEffect.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the state as an int, or -1 when reflection fails.
	 */
	public int getEffectState(int handle, int effect) {
		int ret = -1;
		try {
			if (mGetEffectState == null) {
				Class paramTypes[] = new Class[2];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				mGetEffectState = mImmVibeClass.getMethod("getEffectState", paramTypes);
			}
			Object params[] = new Object[2];
			params[0] = Integer.valueOf(handle);
			params[1] = Integer.valueOf(effect);
			ret = ((Integer) mGetEffectState.invoke(mImmVibe, params)).intValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Forwards handle and effect; has no result.
	 */
	public void pausePlayingEffect(int handle, int effect) {
		try {
			if (mPausePlayingEffect == null) {
				Class paramTypes[] = new Class[2];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				mPausePlayingEffect = mImmVibeClass.getMethod("pausePlayingEffect", paramTypes);
			}
			Object params[] = new Object[2];
			params[0] = Integer.valueOf(handle);
			params[1] = Integer.valueOf(effect);
			mPausePlayingEffect.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same two-int shape as pausePlayingEffect, resolved under its own name and cache field.
	 */
	public void resumePausedEffect(int handle, int effect) {
		try {
			if (mResumePausedEffect == null) {
				Class paramTypes[] = new Class[2];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				mResumePausedEffect = mImmVibeClass.getMethod("resumePausedEffect", paramTypes);
			}
			Object params[] = new Object[2];
			params[0] = Integer.valueOf(handle);
			params[1] = Integer.valueOf(effect);
			mResumePausedEffect.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same two-int shape as pausePlayingEffect, resolved under its own name and cache field.
	 */
	public void stopPlayingEffect(int handle, int effect) {
		try {
			if (mStopPlayingEffect == null) {
				Class paramTypes[] = new Class[2];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				mStopPlayingEffect = mImmVibeClass.getMethod("stopPlayingEffect", paramTypes);
			}
			Object params[] = new Object[2];
			params[0] = Integer.valueOf(handle);
			params[1] = Integer.valueOf(effect);
			mStopPlayingEffect.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Takes only the handle, so a one-element int signature is resolved.
	 */
	public void stopAllPlayingEffects(int handle) {
		try {
			if (mStopAllPlayingEffects == null) {
				Class paramTypes[] = new Class[1];
				paramTypes[0] = int.class;
				mStopAllPlayingEffects = mImmVibeClass.getMethod("stopAllPlayingEffects", paramTypes);
			}
			Object params[] = new Object[1];
			params[0] = Integer.valueOf(handle);
			mStopAllPlayingEffects.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the int the target returns, or -1 when reflection fails.
	 */
	public int createStreamingEffect(int handle) {
		int ret = -1;
		try {
			if (mCreateStreamingEffect == null) {
				Class paramTypes[] = new Class[1];
				paramTypes[0] = int.class;
				mCreateStreamingEffect = mImmVibeClass.getMethod("createStreamingEffect", paramTypes);
			}
			Object params[] = new Object[1];
			params[0] = Integer.valueOf(handle);
			ret = ((Integer) mCreateStreamingEffect.invoke(mImmVibe, params)).intValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Forwards handle and effect; has no result.
	 */
	public void destroyStreamingEffect(int handle, int effect) {
		try {
			if (mDestroyStreamingEffect == null) {
				Class paramTypes[] = new Class[2];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				mDestroyStreamingEffect = mImmVibeClass.getMethod("destroyStreamingEffect", paramTypes);
			}
			Object params[] = new Object[2];
			params[0] = Integer.valueOf(handle);
			params[1] = Integer.valueOf(effect);
			mDestroyStreamingEffect.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * samples and sampleCount are forwarded as given. This method does no length check.
	 */
	public void playStreamingSample(int handle, int effect, byte[] samples, int sampleCount) {
		try {
			if (mPlayStreamingSample == null) {
				Class paramTypes[] = new Class[4];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				paramTypes[2] = byte[].class;
				paramTypes[3] = int.class;
				mPlayStreamingSample = mImmVibeClass.getMethod("playStreamingSample", paramTypes);
			}
			Object params[] = new Object[4];
			params[0] = Integer.valueOf(handle);
			params[1] = Integer.valueOf(effect);
			params[2] = samples;
			params[3] = Integer.valueOf(sampleCount);
			mPlayStreamingSample.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as playStreamingSample, with startIndex as a fifth int argument.
	 */
	public void playStreamingSampleWithOffset(int handle, int effect, byte[] samples, int sampleCount, int startIndex) {
		try {
			if (mPlayStreamingSampleWithOffset == null) {
				Class paramTypes[] = new Class[5];
				paramTypes[0] = int.class;
				paramTypes[1] = int.class;
				paramTypes[2] = byte[].class;
				paramTypes[3] = int.class;
				paramTypes[4] = int.class;
				mPlayStreamingSampleWithOffset = mImmVibeClass.getMethod("playStreamingSampleWithOffset", paramTypes);
			}
			Object params[] = new Object[5];
			params[0] = Integer.valueOf(handle);
			params[1] = Integer.valueOf(effect);
			params[2] = samples;
			params[3] = Integer.valueOf(sampleCount);
			params[4] = Integer.valueOf(startIndex);
			mPlayStreamingSampleWithOffset.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Passes the byte array through and returns the target's int result, or 0 when reflection
	 * fails.
	 */
	public int getIVTEffectCount(byte[] data) {
		int ret = 0;
		try {
			if (mGetIVTEffectCount == null) {
				Class paramTypes[] = new Class[1];
				paramTypes[0] = byte[].class;
				mGetIVTEffectCount = mImmVibeClass.getMethod("getIVTEffectCount", paramTypes);
			}
			Object params[] = new Object[1];
			params[0] = data;
			ret = ((Integer) mGetIVTEffectCount.invoke(mImmVibe, params)).intValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns the empty string when reflection fails.
	 */
	public String getIVTEffectName(byte[] data, int index) {

		String ret = "";
		try {
			if (mGetIVTEffectName == null) {
				Class paramTypes[] = new Class[2];
				paramTypes[0] = byte[].class;
				paramTypes[1] = int.class;
				mGetIVTEffectName = mImmVibeClass.getMethod("getIVTEffectName", paramTypes);
			}
			Object params[] = new Object[2];
			params[0] = data;
			params[1] = Integer.valueOf(index);
			ret = (String) mGetIVTEffectName.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns 0 when reflection fails.
	 */
	public int getIVTEffectIndexFromName(byte[] data, String effect) {

		int ret = 0;
		try {
			if (mGetIVTEffectIndexFromName == null) {
				Class paramTypes[] = new Class[2];
				paramTypes[0] = byte[].class;
				paramTypes[1] = String.class;
				mGetIVTEffectIndexFromName = mImmVibeClass.getMethod("getIVTEffectIndexFromName", paramTypes);
			}
			Object params[] = new Object[2];
			params[0] = data;
			params[1] = effect;
			ret = ((Integer) mGetIVTEffectIndexFromName.invoke(mImmVibe, params)).intValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns 0 when reflection fails.
	 */
	public int getIVTEffectType(byte[] data, int index) {

		int ret = 0;
		try {
			if (mGetIVTEffectType == null) {
				Class paramTypes[] = new Class[2];
				paramTypes[0] = byte[].class;
				paramTypes[1] = int.class;
				mGetIVTEffectType = mImmVibeClass.getMethod("getIVTEffectType", paramTypes);
			}
			Object params[] = new Object[2];
			params[0] = data;
			params[1] = Integer.valueOf(index);
			ret = ((Integer) mGetIVTEffectType.invoke(mImmVibe, params)).intValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Returns 0 when reflection fails.
	 */
	public int getIVTEffectDuration(byte[] data, int index) {

		int ret = 0;
		try {
			if (mGetIVTEffectDuration == null) {
				Class paramTypes[] = new Class[2];
				paramTypes[0] = byte[].class;
				paramTypes[1] = int.class;
				mGetIVTEffectDuration = mImmVibeClass.getMethod("getIVTEffectDuration", paramTypes);
			}
			Object params[] = new Object[2];
			params[0] = data;
			params[1] = Integer.valueOf(index);
			ret = ((Integer) mGetIVTEffectDuration.invoke(mImmVibe, params)).intValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * The seven int[] arguments are passed as the same array objects. Any values the target stores
	 * into them are therefore visible to the caller after return. The method itself returns
	 * nothing.
	 */
	public void getIVTMagSweepEffectDefinition(byte[] data, int index, int[] ref_duration, int[] ref_timeIndex,
			int[] ref_attackTime, int[] ref_attackLevel, int[] ref_fadeTime, int[] ref_fadeLevel, int[] ref_gain) {
		try {
			if (mGetIVTMagSweepEffectDefinition == null) {
				Class paramTypes[] = new Class[9];
				paramTypes[0] = byte[].class;
				paramTypes[1] = int.class;
				// int[].class matches a declared int array parameter; array elements are not
				// boxed.
				paramTypes[2] = int[].class;
				paramTypes[3] = int[].class;
				paramTypes[4] = int[].class;
				paramTypes[5] = int[].class;
				paramTypes[6] = int[].class;
				paramTypes[7] = int[].class;
				paramTypes[8] = int[].class;
				mGetIVTMagSweepEffectDefinition = mImmVibeClass.getMethod("getIVTMagSweepEffectDefinition", paramTypes);
			}
			Object params[] = new Object[9];
			params[0] = data;
			params[1] = Integer.valueOf(index);
			params[2] = ref_duration;
			params[3] = ref_timeIndex;
			params[4] = ref_attackTime;
			params[5] = ref_attackLevel;
			params[6] = ref_fadeTime;
			params[7] = ref_fadeLevel;
			params[8] = ref_gain;
			mGetIVTMagSweepEffectDefinition.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same as getIVTMagSweepEffectDefinition, with ref_period as a tenth array argument.
	 */
	public void getIVTPeriodicEffectDefinition(byte[] data, int index, int[] ref_duration, int[] ref_timeIndex,
			int[] ref_attackTime, int[] ref_attackLevel, int[] ref_fadeTime, int[] ref_fadeLevel, int[] ref_gain, int[] ref_period) {
		try {
			if (mGetIVTPeriodicEffectDefinition == null) {
				Class paramTypes[] = new Class[10];
				paramTypes[0] = byte[].class;
				paramTypes[1] = int.class;
				paramTypes[2] = int[].class;
				paramTypes[3] = int[].class;
				paramTypes[4] = int[].class;
				paramTypes[5] = int[].class;
				paramTypes[6] = int[].class;
				paramTypes[7] = int[].class;
				paramTypes[8] = int[].class;
				paramTypes[9] = int[].class;
				mGetIVTPeriodicEffectDefinition = mImmVibeClass.getMethod("getIVTPeriodicEffectDefinition", paramTypes);
			}
			Object params[] = new Object[10];
			params[0] = data;
			params[1] = Integer.valueOf(index);
			params[2] = ref_duration;
			params[3] = ref_timeIndex;
			params[4] = ref_attackTime;
			params[5] = ref_attackLevel;
			params[6] = ref_fadeTime;
			params[7] = ref_fadeLevel;
			params[8] = ref_gain;
			params[9] = ref_period;
			mGetIVTPeriodicEffectDefinition.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Forwards the bytes and the path string; has no result.
	 */
	public void saveIVTFile(byte[] data, String path) {
		try {
			if (mSaveIVTFile == null) {
				Class paramTypes[] = new Class[2];
				paramTypes[0] = byte[].class;
				paramTypes[1] = String.class;
				mSaveIVTFile = mImmVibeClass.getMethod("saveIVTFile", paramTypes);
			}
			Object params[] = new Object[2];
			params[0] = data;
			params[1] = path;
			mSaveIVTFile.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the array the target creates for the given size, or a zero-length array when
	 * reflection fails.
	 */
	public byte[] initializeIVTBuffer(int size) {
		byte[] buffer = new byte[0];
		try {
			if (mInitializeIVTBuffer == null) {
				Class paramTypes[] = new Class[1];
				paramTypes[0] = int.class;
				mInitializeIVTBuffer = mImmVibeClass.getMethod("initializeIVTBuffer", paramTypes);
			}
			Object params[] = new Object[1];
			// Autoboxing here yields the same Integer.valueOf(size) that the other methods write
			// out explicitly.
			params[0] = size;
			buffer = (byte[]) mInitializeIVTBuffer.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * Returns the target's int result for the given bytes, or 0 when reflection fails.
	 */
	public int getIVTSize(byte[] data) {

		int ret = 0;

		try {
			if (mGetIVTSize == null) {
				Class paramTypes[] = new Class[1];
				paramTypes[0] = byte[].class;
				mGetIVTSize = mImmVibeClass.getMethod("getIVTSize", paramTypes);
			}
			Object params[] = new Object[1];
			params[0] = data;
			ret = ((Integer) mGetIVTSize.invoke(mImmVibe, params)).intValue();
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Inserts an element, together with its data, into the IVT buffer.
	 */
	public byte[] insertIVTElement(byte[] data, int index, int[] _waveformDefinition, byte[] _waveformData) {
		// The result is whatever array the target returns, not data itself. When reflection fails,
		// it is a zero-length array rather than the original data.
		byte[] returnValue = new byte[0];
		try {
			if (mInsertIVTElement == null) {
				Class paramTypes[] = new Class[4];
				paramTypes[0] = byte[].class;
				paramTypes[1] = int.class;
				paramTypes[2] = int[].class;
				paramTypes[3] = byte[].class;
				mInsertIVTElement = mImmVibeClass.getMethod("insertIVTElement", paramTypes);
			}
			Object params[] = new Object[4];
			params[0] = data;
			// index is autoboxed to an Integer, as Integer.valueOf would produce.
			params[1] = index;
			params[2] = _waveformDefinition;
			params[3] = _waveformData;
			returnValue = (byte[]) mInsertIVTElement.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * Inserts an element into the IVT buffer. Only nOffset is forwarded as the position; index is not passed on.
	 */
	public byte[] insertIVTElement(byte[] data, int index, int nOffset, int[] _waveformDefinition ) {
		byte[] returnValue = new byte[0];
		try {
			// This overload resolves the three-parameter insertIVTElement and so keeps its own
			// cache field, separate from the four-parameter form.
			if (mInsertIVTElement2 == null) {
				Class paramTypes[] = new Class[3];
				paramTypes[0] = byte[].class;
				paramTypes[1] = int.class;
				paramTypes[2] = int[].class;
				mInsertIVTElement2 = mImmVibeClass.getMethod("insertIVTElement", paramTypes);
			}
			Object params[] = new Object[3];
			params[0] = data;
			params[1] = nOffset;
			params[2] = _waveformDefinition;
			returnValue = (byte[]) mInsertIVTElement2.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * Forwards data, index and elementCount. Returns the target's array, or a zero-length array
	 * when reflection fails.
	 */
	public byte[] removeIVTElement(byte[] data, int index, int elementCount ) {
		byte[] returnValue = new byte[0];
		try {
			if (mRemoveIVTElement == null) {
				Class paramTypes[] = new Class[3];
				paramTypes[0] = byte[].class;
				paramTypes[1] = int.class;
				paramTypes[2] = int.class;
				mRemoveIVTElement = mImmVibeClass.getMethod("removeIVTElement", paramTypes);
			}
			Object params[] = new Object[3];
			params[0] = data;
			params[1] = index;
			params[2] = elementCount;
			returnValue = (byte[]) mRemoveIVTElement.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * Adds nOffset as a fourth int and resolves that signature into mRemoveIVTElement2.
	 */
	public byte[] removeIVTElement(byte[] data, int index, int elementCount, int nOffset ) {
		byte[] returnValue = new byte[0];
		try {
			if (mRemoveIVTElement2 == null) {
				Class paramTypes[] = new Class[4];
				paramTypes[0] = byte[].class;
				paramTypes[1] = int.class;
				paramTypes[2] = int.class;
				paramTypes[3] = int.class;
				mRemoveIVTElement2 = mImmVibeClass.getMethod("removeIVTElement", paramTypes);
			}
			Object params[] = new Object[4];
			params[0] = data;
			params[1] = index;
			params[2] = elementCount;
			params[3] = nOffset;
			returnValue = (byte[]) mRemoveIVTElement2.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * Returns the int array from the target, with arraySize forwarded as given. When reflection
	 * fails, the result is a zero-length int array.
	 */
	public int[] readIVTElement(byte[] data, int elementIndex, int arraySize ) {
		int[] returnValue = new int[0];
		try {
			if (mReadIVTElement == null) {
				Class paramTypes[] = new Class[3];
				paramTypes[0] = byte[].class;
				paramTypes[1] = int.class;
				paramTypes[2] = int.class;
				mReadIVTElement = mImmVibeClass.getMethod("readIVTElement", paramTypes);
			}
			Object params[] = new Object[3];
			params[0] = data;
			params[1] = elementIndex;
			params[2] = arraySize;
			returnValue = (int[]) mReadIVTElement.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}

	/**
	 * Returns the byte array from the target for the element and data offset, or a zero-length
	 * array when reflection fails.
	 */
	public byte[] readIVTElementData(byte[] data, int elementIndex, int nDataOffset ) {
		byte[] returnValue = new byte[0];
		try {
			if (mReadIVTElementData == null) {
				Class paramTypes[] = new Class[3];
				paramTypes[0] = byte[].class;
				paramTypes[1] = int.class;
				paramTypes[2] = int.class;
				mReadIVTElementData = mImmVibeClass.getMethod("readIVTElementData", paramTypes);
			}
			Object params[] = new Object[3];
			params[0] = data;
			params[1] = elementIndex;
			params[2] = nDataOffset;
			returnValue = (byte[]) mReadIVTElementData.invoke(mImmVibe, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause().getMessage());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnValue;
	}
}
