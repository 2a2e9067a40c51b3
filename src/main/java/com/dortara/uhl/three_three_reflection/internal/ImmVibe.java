/*
 * Hands the rest of the program one shared wrapper object: getInstance builds it, runs initialize
 * on it and only then stores it, so no caller of getInstance gets an object whose initialize was
 * never attempted. The constructor fills mImmVibeClass and mImmVibe, and each wrapper reads both
 * and fills its own Method field on first use, so each lookup happens once per wrapper per object.
 * Objects from newImmVibe share none of this state: they load the jar through a fresh class
 * loader, start with an empty method cache and are not initialized. finalize calls terminate only
 * for the object held in sInstance.
 */
package com.dortara.uhl.three_three_reflection.internal;

import dalvik.system.PathClassLoader;

import java.lang.reflect.Method;

/**
 * Reflection wrapper around com.dortara.android.ImmVibe, which is loaded at run time from
 * /system/framework/ImmVibeAndroid.jar, so this code compiles and loads without that jar. Each
 * wrapper looks up its target Method once, caches it in a field, and calls it on mImmVibe through
 * Method.invoke. An InvocationTargetException is rethrown as a RuntimeException
 * that carries only the message of its cause, not its type or stack. Any other exception, such as
 * a missing method or a failed load, is printed and swallowed, and the wrapper returns its
 * default: 0, -1, false, "" or an empty array.
 */
public class ImmVibe
{
	/**
	 * Holds the shared object once getInstance has run initialize on it. It stays null until then,
	 * and also after an initialize that throws, so the next getInstance call starts over. Only
	 * getInstance writes it, under the class lock.
	 */
	static private ImmVibe sInstance = null;
	
    /**
     * Private, so outside code gets objects only through getInstance or newImmVibe. The three
     * steps depend on each other in order: no class without the loader, no instance without the
     * class. If loading fails, mImmVibeClass stays null, so each wrapper's getMethod call throws
     * on the null class and the generic catch swallows it. The object then answers with defaults,
     * e.g. getDeviceCount returns 0 and openDevice returns -1.
     */
    private ImmVibe()
    {
    	try {
    		Object dummyObject = new Object();
    	    // The parent is whatever loader defined Object, so the jar's classes resolve their
    	    // dependencies by delegating there first, not through the loader of this class.
    	    ClassLoader parentClassLoader = dummyObject.getClass().getClassLoader();
    	    mClassLoader = new PathClassLoader("/system/framework/ImmVibeAndroid.jar", parentClassLoader);
    	    mImmVibeClass = mClassLoader.loadClass("com.dortara.android.ImmVibe");
    	    // newInstance needs an accessible no-argument constructor on the loaded class. The
    	    // object it creates is the receiver for every later invoke.
    	    mImmVibe = mImmVibeClass.newInstance();
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
	/**
	 * Synchronized on the class, so two threads calling at once cannot both build and initialize
	 * an object. initialize runs before the object is stored. If it throws a RuntimeException,
	 * sInstance stays null, the new object is dropped and the exception reaches the caller, and
	 * the next call starts again with a new loader. If initialize only prints an error, the object
	 * is still stored and returned.
	 */
	static synchronized public ImmVibe getInstance() {
		if (sInstance == null) {
			ImmVibe vibe = new ImmVibe();
			vibe.initialize();
			sInstance = vibe;
        }
		return sInstance;
	}
	
	/**
	 * Returns a new object on every call, not the shared one, and does not call initialize on it.
	 * A caller that needs the library set up must call initialize itself. Because this is an
	 * instance method, the caller needs an existing object, such as getInstance(), to reach it.
	 * finalize never calls terminate for objects made here.
	 */
	public ImmVibe newImmVibe() {
		return new ImmVibe();
	}
	
    /**
     * Looks up the no-argument initialize on the first call and invokes it on mImmVibe on every
     * call, so calling it twice reaches the target twice. getInstance calls it once before
     * publishing, and other objects need an explicit call. If the target's exception had no
     * message, the RuntimeException thrown here also has a null message.
     */
    public void initialize() {
    	try {
    		if (mInitialize == null) {
    			mInitialize = mImmVibeClass.getMethod("initialize");
    		}
    		// The empty array matches the empty parameter list. An array of any other length makes
    		// invoke throw IllegalArgumentException, which the generic catch would swallow.
    		mInitialize.invoke(mImmVibe, new Object[0]);
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    /**
     * Mirrors initialize for the no-argument terminate, and is the call finalize makes for the
     * shared object. Nothing here clears sInstance, so getInstance keeps returning the same object
     * after terminate. Making it usable again takes another call to initialize.
     */
    public void terminate() {
    	try {
    		if (mTerminate == null) {
    			mTerminate = mImmVibeClass.getMethod("terminate");
    		}
    		mTerminate.invoke(mImmVibe, new Object[0]);
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }

    /**
     * The target's result arrives boxed as an Integer and is unboxed by the cast. When the lookup
     * or call fails without a target exception, the 0 set above is returned, and a caller cannot
     * tell that apart from a real count of zero.
     */
    public int getDeviceCount() {
    	int ret = 0;
    	
    	try {
    		if (mGetDeviceCount == null) {
    			mGetDeviceCount = mImmVibeClass.getMethod("getDeviceCount");
    		}
    		// If the target returned null, unboxing throws NullPointerException before ret is
    		// assigned; the generic catch swallows it and 0 is returned.
    		ret = (Integer)mGetDeviceCount.invoke(mImmVibe, new Object[0]);
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}

    	return ret;
    }
    
    /**
     * Starts from an empty array, so a failed lookup yields length 0 rather than null. The array
     * cast does not unbox, so a null result from the target is returned as null, unlike the int
     * wrappers, which fall back to their default.
     */
    public byte[] getBuiltInEffects() {
    	byte ret[] = {};
    	try {
    		if (mGetBuiltInEffects == null) {
    			mGetBuiltInEffects = mImmVibeClass.getMethod("getBuiltInEffects");
    		}
    		ret = (byte[])mGetBuiltInEffects.invoke(mImmVibe, new Object[0]);
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
    }
    
    public void deleteIVTFile(String sSourceName) {
    	try {
    		if (mDeleteIVTFile == null) {
    			Class types[] = {String.class};
	    		// types lists the exact parameter classes to match. getMethod finds only public
	    		// methods, inherited ones included.
	    		mDeleteIVTFile = mImmVibeClass.getMethod("deleteIVTFile", types);
    		}
    		// A null sSourceName is forwarded as it is; nothing here checks it.
    		mDeleteIVTFile.invoke(mImmVibe, new Object[]{sSourceName});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    }
    
	/**
	 * Looked up by the primitive int type, so a target declared with an Integer parameter would
	 * not match and the lookup would fail.
	 */
	public int getDeviceState(int nDeviceIndex) {
		int nRet = 0;
		try {
    		if (mGetDeviceState == null) {
    			Class types[] = {Integer.TYPE};
	    		mGetDeviceState = mImmVibeClass.getMethod("getDeviceState", types);
    		}
    		// Example: getDeviceState(2) autoboxes 2 into an Integer inside the argument array,
    		// and invoke unboxes it back to the int 2 for the target. The fallback here is 0,
    		// while getEffectState falls back to -1.
    		nRet = (Integer)mGetDeviceState.invoke(mImmVibe, new Object[]{nDeviceIndex});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	return nRet;
	}
    
	/**
	 * The Boolean result is unboxed by the cast. A null result throws during unboxing and is
	 * swallowed, leaving false.
	 */
	public boolean getDeviceCapabilityBool(int nDeviceIndex, int nCapabilityID) {
		boolean ret = false;
		try {
    		if (mGetDeviceCapabilityBool == null) {
    			Class types[] = {Integer.TYPE, Integer.TYPE};
	    		mGetDeviceCapabilityBool = mImmVibeClass.getMethod("getDeviceCapabilityBool", types);
    		}
    		ret = (Boolean)mGetDeviceCapabilityBool.invoke(mImmVibe, new Object[]{nDeviceIndex, nCapabilityID});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
	}

	/**
	 * Same two-int lookup as the Bool variant, with the device index first and the capability ID
	 * second. The argument array must keep that order, because invoke matches arguments by
	 * position. Falls back to 0.
	 */
	public int getDeviceCapabilityInt32(int nDeviceIndex, int nCapabilityID) {
		int nRet = 0;
		try {
    		if (mGetDeviceCapabilityInt32 == null) {
    			Class types[] = {Integer.TYPE, Integer.TYPE};
	    		mGetDeviceCapabilityInt32 = mImmVibeClass.getMethod("getDeviceCapabilityInt32", types);
    		}
    		nRet = (Integer)mGetDeviceCapabilityInt32.invoke(mImmVibe, new Object[]{nDeviceIndex, nCapabilityID});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return nRet;
	}

	/**
	 * Starts from an empty string, so a failed lookup returns "". A null result from the target is
	 * returned as null, because the String cast accepts null.
	 */
	public String getDeviceCapabilityString(int nDeviceIndex, int nCapabilityID) {
		String ret = "";
		try {
    		if (mGetDeviceCapabilityString == null) {
    			Class types[] = {Integer.TYPE, Integer.TYPE};
	    		mGetDeviceCapabilityString = mImmVibeClass.getMethod("getDeviceCapabilityString", types);
    		}
    		ret = (String)mGetDeviceCapabilityString.invoke(mImmVibe, new Object[]{nDeviceIndex, nCapabilityID});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
	}

	/**
	 * Looks up the one-int openDevice and falls back to -1, unlike the 0 of getDeviceCount. The
	 * two-argument openDevice below shares the name but not this cached Method.
	 */
	public int openDevice(int nDeviceIndex) {
		int ret = -1;
		try {
    		if (mOpenDevice == null) {
    			Class types[] = {Integer.TYPE};
	    		mOpenDevice = mImmVibeClass.getMethod("openDevice", types);
    		}
    		ret = (Integer)mOpenDevice.invoke(mImmVibe, new Object[]{nDeviceIndex});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
	}
	
	public int openDevice(int nDeviceIndex, String sSourceName) {
		return -1;
	}
	
	/**
	 * The array and nListSize are forwarded unchanged and are not checked against each other. The
	 * int[] is passed to the target as the same object, not a copy.
	 */
	public int openCompositeDevice(int pDeviceIndexList[], int nListSize, String sSourceName) {
		int ret = -1;
		try {
    		if (mOpenCompositeDevice == null) {
    			Class types[] = {int[].class, Integer.TYPE, String.class};
	    		mOpenCompositeDevice = mImmVibeClass.getMethod("openCompositeDevice", types);
    		}
    		ret = (Integer)mOpenCompositeDevice.invoke(mImmVibe, new Object[]{pDeviceIndexList, nListSize, sSourceName});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
	}
	
	/**
	 * The target returns nothing, so the result of invoke is ignored. Any failure other than a
	 * target exception is only printed, so the caller is not told that the close failed.
	 */
	public void closeDevice(int nDeviceHandle) {
		try {
    		if (mCloseDevice == null) {
    			Class types[] = {Integer.TYPE};
	    		mCloseDevice = mImmVibeClass.getMethod("closeDevice", types);
    		}
    		mCloseDevice.invoke(mImmVibe, new Object[]{nDeviceHandle});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	/**
	 * The Bool, Int32 and String getters and setters form three pairs taking the same
	 * (nDeviceHandle, nPropertyID) arguments. Each one looks up its own method, so if one is
	 * absent from the jar, the others still work.
	 */
	public boolean getDevicePropertyBool(int nDeviceHandle, int nPropertyID) {
		boolean ret = false;
		try {
    		if (mGetDevicePropertyBool == null) {
    			Class types[] = {Integer.TYPE, Integer.TYPE};
	    		mGetDevicePropertyBool = mImmVibeClass.getMethod("getDevicePropertyBool", types);
    		}
    		ret = (Boolean)mGetDevicePropertyBool.invoke(mImmVibe, new Object[]{nDeviceHandle, nPropertyID});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
	}

	public void setDevicePropertyBool(int nDeviceHandle, int nPropertyID, boolean bValue) {
		try {
    		if (mSetDevicePropertyBool == null) {
    			// Boolean.TYPE matches a primitive boolean parameter. The autoboxed bValue is
    			// unboxed by invoke.
    			Class types[] = {Integer.TYPE, Integer.TYPE, Boolean.TYPE};
	    		mSetDevicePropertyBool = mImmVibeClass.getMethod("setDevicePropertyBool", types);
    		}
    		mSetDevicePropertyBool.invoke(mImmVibe, new Object[]{nDeviceHandle, nPropertyID, bValue});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}

	/**
	 * Falls back to 0, which a caller cannot tell apart from a stored property value of 0.
	 */
	public int getDevicePropertyInt32(int nDeviceHandle, int nPropertyID) {
		int nRet = 0;
		try {
    		if (mGetDevicePropertyInt32 == null) {
    			Class types[] = {Integer.TYPE, Integer.TYPE};
	    		mGetDevicePropertyInt32 = mImmVibeClass.getMethod("getDevicePropertyInt32", types);
    		}
    		nRet = (Integer)mGetDevicePropertyInt32.invoke(mImmVibe, new Object[]{nDeviceHandle, nPropertyID});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return nRet;
	}

	public void setDevicePropertyInt32(int nDeviceHandle, int nPropertyID, int nValue) {
		try {
    		if (mSetDevicePropertyInt32 == null) {
    			// All three parameters are int, so swapping the handle, property ID and value in
    			// the argument array would still pass the lookup and the call, but would deliver
    			// the values to the wrong parameters.
    			Class types[] = {Integer.TYPE, Integer.TYPE, Integer.TYPE};
	    		mSetDevicePropertyInt32 = mImmVibeClass.getMethod("setDevicePropertyInt32", types);
    		}
    		mSetDevicePropertyInt32.invoke(mImmVibe, new Object[]{nDeviceHandle, nPropertyID, nValue});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	/**
	 * Same fallback as getDeviceCapabilityString: "" on a failed lookup, and null passed straight
	 * through if the target returns null.
	 */
	public String getDevicePropertyString(int nDeviceHandle, int nPropertyID) {
		String ret = "";
		try {
    		if (mGetDevicePropertyString == null) {
    			Class types[] = {Integer.TYPE, Integer.TYPE};
	    		mGetDevicePropertyString = mImmVibeClass.getMethod("getDevicePropertyString", types);
    		}
    		ret = (String)mGetDevicePropertyString.invoke(mImmVibe, new Object[]{nDeviceHandle, nPropertyID});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
	}

	public void setDevicePropertyString(int nDeviceHandle, int nPropertyID, String sValue) {
		try {
    		if (mSetDevicePropertyString == null) {
    			// sValue is matched as String, so the target's third parameter must be exactly
    			// String for the lookup to succeed.
    			Class types[] = {Integer.TYPE, Integer.TYPE, String.class};
	    		mSetDevicePropertyString = mImmVibeClass.getMethod("setDevicePropertyString", types);
    		}
    		mSetDevicePropertyString.invoke(mImmVibe, new Object[]{nDeviceHandle, nPropertyID, sValue});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	/**
	 * pEffectData is forwarded as the same array object, not a copy, together with the handle and
	 * user ID. Falls back to -1.
	 */
	public int playIVTEffect(int nDeviceHandle, byte[] pEffectData, int nUserID) {
		int ret = -1;
		try {
    		if (mPlayIVTEffect == null) {
    			Class types[] = {Integer.TYPE, byte[].class, Integer.TYPE};
	    		mPlayIVTEffect = mImmVibeClass.getMethod("playIVTEffect", types);
    		}
    		ret = (Integer)mPlayIVTEffect.invoke(mImmVibe, new Object[]{nDeviceHandle, pEffectData, nUserID});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
	}
	
	/**
	 * cRepeatCount is a signed byte, so the largest positive count a caller can pass is 127. For
	 * example, (byte)200 arrives at the target as -56.
	 */
	public int playIVTEffectRepeat(int nDeviceHandle, byte[] pEffectData, int nUserID, byte cRepeatCount) {
		int ret = -1;
		try {
    		if (mPlayIVTEffectRepeat == null) {
    			Class types[] = {Integer.TYPE, byte[].class, Integer.TYPE, Byte.TYPE};
	    		mPlayIVTEffectRepeat = mImmVibeClass.getMethod("playIVTEffectRepeat", types);
    		}
    		// cRepeatCount autoboxes to Byte, which fits the Byte.TYPE slot. An Integer in that
    		// position would make invoke throw IllegalArgumentException, and the generic catch
    		// would swallow it.
    		ret = (Integer)mPlayIVTEffectRepeat.invoke(mImmVibe, new Object[]{nDeviceHandle, pEffectData, nUserID, cRepeatCount});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
	}

	/**
	 * All eight parameters are int, so invoke cannot catch a swapped pair. The argument order must
	 * stay: handle, duration, start and end magnitude, attack time, fade time, attack level, fade
	 * level. getIVTMagSweepEffectDefinition orders its arrays differently: attack time, attack
	 * level, fade time, fade level.
	 */
	public int playMagSweepEffect(int nDeviceHandle, int nDuration, int nStartMagnitude, int nEndMagnitude,
								  int nAttackTime, int nFadeTime, int nAttackLevel, int nFadeLevel) {
		int ret = -1;
		try {
    		if (mPlayMagSweepEffect == null) {
    			Class types[] = {Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, 
    					Integer.TYPE, Integer.TYPE, Integer.TYPE};
	    		mPlayMagSweepEffect = mImmVibeClass.getMethod("playMagSweepEffect", types);
    		}
    		ret = (Integer)mPlayMagSweepEffect.invoke(mImmVibe, new Object[]{nDeviceHandle, nDuration, nStartMagnitude, nEndMagnitude, 
					nAttackTime, nFadeTime, nAttackLevel, nFadeLevel});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
	}
	
	/**
	 * Nine int parameters, with nStyle and nPeriod between the magnitude and the attack time. The
	 * modify variant below takes a duty cycle instead of a style and has no duration.
	 */
	public int playPeriodicEffect(int nDeviceHandle, int nDuration, int nMagnitude, int nStyle, int nPeriod, int nAttackTime,
								  int nFadeTime, int nAttackLevel, int nFadeLevel) {
		int ret = -1;
		try {
    		if (mPlayPeriodicEffect == null) {
    			Class types[] = {Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE,
    					Integer.TYPE, Integer.TYPE, Integer.TYPE};
	    		mPlayPeriodicEffect = mImmVibeClass.getMethod("playPeriodicEffect", types);
    		}
    		ret = (Integer)mPlayPeriodicEffect.invoke(mImmVibe, new Object[]{nDeviceHandle, nDuration, nMagnitude, nStyle, nPeriod, nAttackTime, nFadeTime, 
					nAttackLevel, nFadeLevel});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
	}
	
	/**
	 * The waveform buffer is forwarded by reference with the user ID and the start sample number.
	 * Five of the six parameters are int, and the buffer is second.
	 */
	public int playWaveformEffect(int nDeviceHandle, byte[] pWaveformBuffer, int nUserID, int nStartSampleNumber,
								  int nAttackTime, int nFadeTime) {
		int ret = -1;
		try {
    		if (mPlayWaveformEffect == null) {
    			Class types[] = {Integer.TYPE, byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE};
	    		mPlayWaveformEffect = mImmVibeClass.getMethod("playWaveformEffect", types);
    		}
    		ret = (Integer)mPlayWaveformEffect.invoke(mImmVibe, new Object[]{nDeviceHandle, pWaveformBuffer, nUserID, nStartSampleNumber,
					nAttackTime, nFadeTime});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
	}
	
	/**
	 * Takes nEffectHandle second and nUserID last, nine ints in all, and no duration, unlike
	 * playMagSweepEffect. Since every type is int, the argument array must match the types array
	 * position by position.
	 */
	public void modifyPlayingMagSweepEffect(int nDeviceHandle, int nEffectHandle, int nStartMagnitude, int nEndMagnitude, int nAttackTime, 
			int nFadeTime, int nAttackLevel, int nFadeLevel, int nUserID) {
		try {
    		if (mModifyPlayingMagSweepEffect == null) {
    			Class types[] = {Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, 
    					Integer.TYPE, Integer.TYPE, Integer.TYPE};
	    		mModifyPlayingMagSweepEffect = mImmVibeClass.getMethod("modifyPlayingMagSweepEffect", types);
    		}
    		mModifyPlayingMagSweepEffect.invoke(mImmVibe, new Object[]{nDeviceHandle, nEffectHandle, nStartMagnitude, nEndMagnitude,
					nAttackTime, nFadeTime, nAttackLevel, nFadeLevel, nUserID});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}

	/**
	 * Ten int parameters, with nDutyCycle ninth and nUserID last. There is no style or duration,
	 * unlike playPeriodicEffect. A swap here would not fail the lookup or the call; it would pass
	 * values to the wrong parameters.
	 */
	public void modifyPlayingPeriodicEffect(int nDeviceHandle, int nEffectHandle, int nMagnitude, int nPeriod, int nAttackTime,
			int nFadeTime, int nAttackLevel, int nFadeLevel, int nDutyCycle, int nUserID)
	{
		try {
    		if (mModifyPlayingPeriodicEffect == null) {
    			Class types[] = {Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, 
    					Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE};
	    		mModifyPlayingPeriodicEffect = mImmVibeClass.getMethod("modifyPlayingPeriodicEffect", types);
    		}
    		mModifyPlayingPeriodicEffect.invoke(mImmVibe, new Object[]{nDeviceHandle, nEffectHandle, nMagnitude, nPeriod,
					nAttackTime, nFadeTime, nAttackLevel, nFadeLevel, nDutyCycle, nUserID});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	/**
	 * Falls back to -1 rather than 0, so a failed lookup here reads differently from one in
	 * getDeviceState.
	 */
	public int getEffectState(int nDeviceHandle, int nEffectHandle) {
		int ret = -1;
		try {
    		if (mGetEffectState == null) {
    			Class types[] = {Integer.TYPE, Integer.TYPE};
	    		mGetEffectState = mImmVibeClass.getMethod("getEffectState", types);
    		}
    		ret = (Integer)mGetEffectState.invoke(mImmVibe, new Object[]{nDeviceHandle, nEffectHandle});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
	}
	
	/**
	 * Pause, resume and stop each take (device handle, effect handle) and cache their own Method,
	 * so one missing target does not affect the other two.
	 */
	public void pausePlayingEffect(int nDeviceHandle, int nEffectHandle) {
		try {
    		if (mPausePlayingEffect == null) {
    			Class types[] = {Integer.TYPE, Integer.TYPE};
	    		mPausePlayingEffect = mImmVibeClass.getMethod("pausePlayingEffect", types);
    		}
    		mPausePlayingEffect.invoke(mImmVibe, new Object[]{nDeviceHandle, nEffectHandle});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	public void resumePausedEffect(int nDeviceHandle, int nEffectHandle) {
		try {
    		if (mResumePausedEffect == null) {
    			Class types[] = {Integer.TYPE, Integer.TYPE};
	    		mResumePausedEffect = mImmVibeClass.getMethod("resumePausedEffect", types);
    		}
    		mResumePausedEffect.invoke(mImmVibe, new Object[]{nDeviceHandle, nEffectHandle});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	public void stopPlayingEffect(int nDeviceHandle, int nEffectHandle) {
		try {
    		if (mStopPlayingEffect == null) {
    			Class types[] = {Integer.TYPE, Integer.TYPE};
	    		mStopPlayingEffect = mImmVibeClass.getMethod("stopPlayingEffect", types);
    		}
    		mStopPlayingEffect.invoke(mImmVibe, new Object[]{nDeviceHandle, nEffectHandle});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
	}
	
	/**
	 * Takes only the device handle, unlike stopPlayingEffect, which also needs an effect handle.
	 */
	public void stopAllPlayingEffects(int nDeviceHandle) {
		try {
    		if (mStopAllPlayingEffects == null) {
    			Class types[] = {Integer.TYPE};
	    		mStopAllPlayingEffects = mImmVibeClass.getMethod("stopAllPlayingEffects", types);
    		}
    		mStopAllPlayingEffects.invoke(mImmVibe, new Object[]{nDeviceHandle});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	/**
	 * Forwards nDeviceIndex as its single int argument and falls back to -1.
	 */
	public int createStreamingEffect(int nDeviceIndex) {
		int ret = -1;
		try {
    		if (mCreateStreamingEffect == null) {
    			Class types[] = {Integer.TYPE};
	    		mCreateStreamingEffect = mImmVibeClass.getMethod("createStreamingEffect", types);
    		}
    		ret = (Integer)mCreateStreamingEffect.invoke(mImmVibe, new Object[]{nDeviceIndex});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
	}
	
	/**
	 * The target returns nothing, and a failed lookup is only printed, so the caller gets no sign
	 * that the destroy did not happen.
	 */
	public void destroyStreamingEffect(int nDeviceHandle, int nEffectHandle) {
		try {
    		if (mDestroyStreamingEffect == null) {
    			Class types[] = {Integer.TYPE, Integer.TYPE};
	    		mDestroyStreamingEffect = mImmVibeClass.getMethod("destroyStreamingEffect", types);
    		}
    		mDestroyStreamingEffect.invoke(mImmVibe, new Object[]{nDeviceHandle, nEffectHandle});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	/**
	 * pSampleBuffer is passed as the same array object, and nOptionalFlags is forwarded unchanged.
	 */
	public void playStreamingSample(int nDeviceHandle, int nEffectHandle, byte[] pSampleBuffer, int nOptionalFlags) {
		try {
    		if (mPlayStreamingSample == null) {
    			Class types[] = {Integer.TYPE, Integer.TYPE, byte[].class, Integer.TYPE};
	    		mPlayStreamingSample = mImmVibeClass.getMethod("playStreamingSample", types);
    		}
    		mPlayStreamingSample.invoke(mImmVibe, new Object[]{nDeviceHandle, nEffectHandle, pSampleBuffer, nOptionalFlags});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	/**
	 * Same as playStreamingSample with nOffset added before the flags. Because the target name
	 * differs, it has its own cached Method.
	 */
	public void playStreamingSampleWithOffset(int nDeviceHandle, int nEffectHandle, byte[] pSampleBuffer, int nOffset, int nOptionalFlags) {
		try {
    		if (mPlayStreamingSampleWithOffset == null) {
    			Class types[] = {Integer.TYPE, Integer.TYPE, byte[].class, Integer.TYPE, Integer.TYPE};
	    		mPlayStreamingSampleWithOffset = mImmVibeClass.getMethod("playStreamingSampleWithOffset", types);
    		}
    		mPlayStreamingSampleWithOffset.invoke(mImmVibe, new Object[]{nDeviceHandle, nEffectHandle, pSampleBuffer, nOffset, nOptionalFlags});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
	}
	
	/**
	 * The buffer goes to the target, which computes the count; nothing is parsed here. Falls back
	 * to 0.
	 */
	public int getIVTEffectCount(byte[] pIVTBuffer) {
		int ret = 0;
		try {
    		if (mGetIVTEffectCount == null) {
    			Class types[] = {byte[].class};
	    		mGetIVTEffectCount = mImmVibeClass.getMethod("getIVTEffectCount", types);
    		}
    		ret = (Integer)mGetIVTEffectCount.invoke(mImmVibe, new Object[]{pIVTBuffer});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	return ret;
	}
	
    /**
     * Falls back to "" when the lookup fails, and a null result from the target is returned as
     * null.
     */
    public String getIVTEffectName(byte[] pIVTBuffer, int nEffectIndex) {
    	String ret = "";
    	try {
    		if (mGetIVTEffectName == null) {
    			Class types[] = {byte[].class, Integer.TYPE};
	    		mGetIVTEffectName = mImmVibeClass.getMethod("getIVTEffectName", types);
    		}
    		ret = (String)mGetIVTEffectName.invoke(mImmVibe, new Object[]{pIVTBuffer, nEffectIndex});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
    }
    
	/**
	 * Falls back to 0, which a caller cannot tell apart from a real index of 0.
	 */
	public int getIVTEffectIndexFromName(byte[] pIVTBuffer, String sEffectName) {
		int ret = 0;
		try {
    		if (mGetIVTEffectIndexFromName == null) {
    			Class types[] = {byte[].class, String.class};
	    		mGetIVTEffectIndexFromName = mImmVibeClass.getMethod("getIVTEffectIndexFromName", types);
    		}
    		ret = (Integer)mGetIVTEffectIndexFromName.invoke(mImmVibe, new Object[]{pIVTBuffer, sEffectName});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
	}
	
	/**
	 * Same (byte[], int) lookup as getIVTEffectName, but the result is unboxed to int, with 0 as
	 * the fallback.
	 */
	public int getIVTEffectType(byte[] pIVTBuffer, int nEffectIndex) {
		int ret = 0;
		try {
    		if (mGetIVTEffectType == null) {
    			Class types[] = {byte[].class, Integer.TYPE};
	    		mGetIVTEffectType = mImmVibeClass.getMethod("getIVTEffectType", types);
    		}
    		ret = (Integer)mGetIVTEffectType.invoke(mImmVibe, new Object[]{pIVTBuffer, nEffectIndex});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
	}
	
	/**
	 * Same (byte[], int) lookup and the same 0 fallback as getIVTEffectType.
	 */
	public int getIVTEffectDuration(byte[] pIVTBuffer, int nEffectIndex) {
		int ret = 0;
		try {
    		if (mGetIVTEffectDuration == null) {
    			Class types[] = {byte[].class, Integer.TYPE};
	    		mGetIVTEffectDuration = mImmVibeClass.getMethod("getIVTEffectDuration", types);
    		}
    		ret = (Integer)mGetIVTEffectDuration.invoke(mImmVibe, new Object[]{pIVTBuffer, nEffectIndex});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return ret;
	}
	
	/**
	 * Returns nothing. Results can reach the caller only through the int[] arrays, which are
	 * passed to the target as the same objects, so whatever the target stores in them shows up in
	 * the caller's arrays. Their order is attack time, attack level, fade time, fade level, which
	 * differs from playMagSweepEffect.
	 */
	public void getIVTMagSweepEffectDefinition(byte[] pIVTBuffer, int nEffectIndex, int[] pnDuration, int[] pnStartMagnitude,
			int[] pnEndMagnitude, int[] pnAttackTime, int[] pnAttackLevel, int[] pnFadeTime, int[] pnFadeLevel) {
		try {
    		if (mGetIVTMagSweepEffectDefinition == null) {
    			Class types[] = {byte[].class, Integer.TYPE, int[].class, int[].class, int[].class, int[].class, int[].class, int[].class, int[].class};
	    		mGetIVTMagSweepEffectDefinition = mImmVibeClass.getMethod("getIVTMagSweepEffectDefinition", types);
    		}
    		mGetIVTMagSweepEffectDefinition.invoke(mImmVibe, new Object[]{pIVTBuffer, nEffectIndex, pnDuration, pnStartMagnitude,
					pnEndMagnitude, pnAttackTime, pnAttackLevel, pnFadeTime, pnFadeLevel});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
	}
	
	/**
	 * As with the mag-sweep definition, results come back only through the int[] arrays.
	 * pnUserDutyCycle is the last of the eight output arrays.
	 */
	public void getIVTPeriodicEffectDefinition(byte[] pIVTBuffer, int nEffectIndex, int[] pnDuration, int[] pnMagnitude,
			int[] pnPeriod, int[] pnAttackTime, int[] pnAttackLevel, int[] pnFadeTime, int[] pnFadeLevel, int[] pnUserDutyCycle) {
		try {
    		if (mGetIVTPeriodicEffectDefinition == null) {
    			Class types[] = {byte[].class, Integer.TYPE, int[].class, int[].class, int[].class, int[].class, int[].class, int[].class, int[].class, int[].class};
	    		mGetIVTPeriodicEffectDefinition = mImmVibeClass.getMethod("getIVTPeriodicEffectDefinition", types);
    		}
    		mGetIVTPeriodicEffectDefinition.invoke(mImmVibe, new Object[]{pIVTBuffer, nEffectIndex, pnDuration, pnMagnitude,
					pnPeriod, pnAttackTime, pnAttackLevel, pnFadeTime, pnFadeLevel, pnUserDutyCycle});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
	}

	/**
	 * Buffer first and file name second, matching the types array.
	 */
	public void saveIVTFile(byte[] pIVTBuffer, String sFilename) {
		try {
    		if (mSaveIVTFile == null) {
    			Class types[] = {byte[].class, String.class};
	    		mSaveIVTFile = mImmVibeClass.getMethod("saveIVTFile", types);
    		}
    		mSaveIVTFile.invoke(mImmVibe, new Object[]{pIVTBuffer, sFilename});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
	}
	
    /**
     * The target builds the buffer and returns it, and nBufSize is forwarded unchanged. Falls back
     * to an empty array; a null from the target passes through as null.
     */
    public byte[] initializeIVTBuffer(int nBufSize) {
    	byte ret[] = {};
    	try {
    		if (mInitializeIVTBuffer == null) {
    			Class types[] = {Integer.TYPE};
	    		mInitializeIVTBuffer = mImmVibeClass.getMethod("initializeIVTBuffer", types);
    		}
    		ret = (byte[])mInitializeIVTBuffer.invoke(mImmVibe, new Object[]{nBufSize});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	return ret;
    }

    /**
     * Looked up as (byte[], int) and unboxed to int, with 0 as the fallback.
     */
    public int getIVTSize( byte[] pIVTBuffer, int nEffectIndex ) {
    	int ret = 0;
    	try {
    		if (mGetIVTSize == null) {
    			Class types[] = {byte[].class, Integer.TYPE};
	    		mGetIVTSize = mImmVibeClass.getMethod("getIVTSize", types);
    		}
    		ret = (Integer)mGetIVTSize.invoke(mImmVibe, new Object[]{pIVTBuffer, nEffectIndex});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	return ret;
    }

    /**
     * The two insertIVTElement overloads are told apart only by their parameter types, so each
     * needs its own cached Method field. This one uses mInsertIVTElement with four parameters.
     */
    public byte[] insertIVTElement(byte[] pIVTBuffer, int nElementsSize, int[] pElements, byte[] pDataBuf) {
    	byte ret[] = {};
    	try {
    		if (mInsertIVTElement == null) {
    			Class types[] = {byte[].class, Integer.TYPE, int[].class, byte[].class};
	    		mInsertIVTElement = mImmVibeClass.getMethod("insertIVTElement", types);
    		}
    		ret = (byte[])mInsertIVTElement.invoke(mImmVibe, new Object[]{pIVTBuffer, nElementsSize, pElements, pDataBuf});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	return ret;
    }

    /**
     * Cached in mInsertIVTElement2 with a three-parameter lookup (byte[], int, int[]). The
     * argument array holds pIVTBuffer, nData and pElements in that order, matching the lookup.
     */
    public byte[] insertIVTElement(byte[] pIVTBuffer, int nElementsSize, int nData, int [] pElements) {
    	byte ret[] = {};
    	try {
    		if (mInsertIVTElement2 == null) {
    			Class types[] = {byte[].class, Integer.TYPE, int[].class};
	    		mInsertIVTElement2 = mImmVibeClass.getMethod("insertIVTElement", types);
    		}
    		ret = (byte[])mInsertIVTElement2.invoke(mImmVibe, new Object[]{pIVTBuffer, nData, pElements});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	return ret;
    }

    /**
     * The three-parameter removeIVTElement, cached in mRemoveIVTElement.
     */
    public byte[] removeIVTElement(byte[] pIVTBuffer, int nElementsSize, int nData) {
    	byte ret[] = {};
    	try {
    		if (mRemoveIVTElement == null) {
    			Class types[] = {byte[].class, Integer.TYPE, Integer.TYPE};
	    		mRemoveIVTElement = mImmVibeClass.getMethod("removeIVTElement", types);
    		}
    		ret = (byte[])mRemoveIVTElement.invoke(mImmVibe, new Object[]{pIVTBuffer, nElementsSize, nData});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	return ret;
    }

    /**
     * The four-parameter form with nSize, cached separately in mRemoveIVTElement2 so it never
     * reuses the three-parameter Method.
     */
    public byte[] removeIVTElement(byte[] pIVTBuffer, int nElementsSize, int nData, int nSize) {
    	byte ret[] = {};
    	try {
    		if (mRemoveIVTElement2 == null) {
    			Class types[] = {byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
	    		mRemoveIVTElement2 = mImmVibeClass.getMethod("removeIVTElement", types);
    		}
    		ret = (byte[])mRemoveIVTElement2.invoke(mImmVibe, new Object[]{pIVTBuffer, nElementsSize, nData, nSize});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	return ret;
    }

    /**
     * The result is cast to int[] without unboxing, so a null from the target is returned as null.
     * Falls back to an empty int array.
     */
    public int[] readIVTElement(byte[] pIVTBuffer, int nElementsSize, int nData, int nSize) {
    	int ret[] = {};
    	try {
    		if (mReadIVTElement == null) {
    			Class types[] = {byte[].class, Integer.TYPE, Integer.TYPE, Integer.TYPE};
	    		mReadIVTElement = mImmVibeClass.getMethod("readIVTElement", types);
    		}
    		ret = (int[])mReadIVTElement.invoke(mImmVibe, new Object[]{pIVTBuffer, nElementsSize, nData, nSize});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	return ret;
    }
    
    /**
     * Same three-parameter shape as the shorter removeIVTElement, but it reads rather than
     * rebuilds. Falls back to an empty byte array.
     */
    public byte[] readIVTElementData(byte[] pIVTBuffer, int nElementsSize, int nData) {
    	byte ret[] = {};
    	try {
    		if (mReadIVTElementData == null) {
    			Class types[] = {byte[].class, Integer.TYPE, Integer.TYPE};
	    		mReadIVTElementData = mImmVibeClass.getMethod("readIVTElementData", types);
    		}
    		ret = (byte[])mReadIVTElementData.invoke(mImmVibe, new Object[]{pIVTBuffer, nElementsSize, nData});
    	} catch (java.lang.reflect.InvocationTargetException e) {
    		throw new RuntimeException(e.getCause().getMessage());
    	} catch (Exception e) {
    		e.printStackTrace();
    	} 
    	return ret;
    }
    
    /**
     * Runs when the garbage collector finalizes an object. Only the object stored in sInstance
     * calls terminate, so objects from newImmVibe never terminate here.
     */
    @Override public void finalize()
    {
		if (sInstance == this) {
			terminate();
		}
    }

	/**
	 * The raw Class of the loaded type. It is null if the constructor failed at or before
	 * loadClass, and then every lookup below throws.
	 */
	private Class mImmVibeClass = null;
	/**
	 * The receiver for every invoke. Only the constructor sets it.
	 */
	private Object mImmVibe;
    /**
     * Used only in the constructor, but holding it in a field keeps the loader reachable for as
     * long as this object is.
     */
    private ClassLoader mClassLoader;

    /**
     * Each Method field starts null and is filled by its wrapper's first call. The fields belong
     * to each object, not the class, so every new ImmVibe repeats the lookups. They are written
     * without synchronization, so two threads may both look a method up and store it; both results
     * refer to the same target.
     */
    private Method mInitialize = null;
    private Method mTerminate = null;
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
    private Method mGetIVTPeriodicEffectDefinition = null;
    private Method mGetIVTMagSweepEffectDefinition = null;
    /**
     * Two fields serve the insertIVTElement overloads, and two below serve removeIVTElement, so
     * each overload keeps the Method that matches its own parameter types.
     */
    private Method mInsertIVTElement = null;
    private Method mInsertIVTElement2 = null;
    private Method mRemoveIVTElement = null;
    private Method mRemoveIVTElement2 = null;
    private Method mReadIVTElement = null;
    private Method mReadIVTElementData = null;

}
