/*
 * Chooses one built-in effect set for the running device and hands out its IVT buffer. One shared
 * instance is built on first request. Its constructor creates each built-in set, gathers device
 * metadata (manufacturer and model from Build, plus actuators from the vibration SDK when the
 * detected TouchSense version allows it) and asks every set to score that metadata. The index of
 * the best-scoring set is stored and used by every later getEffectSet call.
 */
package com.dortara.uhl;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.util.Vector;

class EffectSetManager
{
    protected Vector<EffectSet> m_aEffectSets;
    protected int m_nEffectSet;

    private static EffectSetManager m_esmMe;

    /**
     * The Context is used only by the first call, which builds the instance; later calls return
     * the same object whatever context they pass.
     */
    public static EffectSetManager getInstance(Context ctx)
    {
        if(m_esmMe == null)
        {
            m_esmMe = new EffectSetManager(ctx);
        }
        return m_esmMe;
    }

    public IVTBuffer getEffectSet()
    {
        return m_aEffectSets.elementAt(m_nEffectSet).getIVTBuffer();
    }

    protected EffectSetManager(Context ctx)
    {
        m_aEffectSets = new Vector<EffectSet>();

        // Each set is added in its own try block, so a RuntimeException from one constructor drops
        // just that set; the adding order fixes the indexes and decides ties in
        // getBestEffectSetIndex.
        try
        {
            m_aEffectSets.add(new BuiltinEffectSet_Emulator1());
        }
        catch(RuntimeException re)
        {
        }

        try
        {
            m_aEffectSets.add(new BuiltinEffectSet_ERM());
        }
        catch(RuntimeException re)
        {
        }

        try
        {
            m_aEffectSets.add(new BuiltinEffectSet_ERM2());
        }
        catch(RuntimeException re)
        {
        }

        try
        {
            m_aEffectSets.add(new BuiltinEffectSet_LRA());
        }
        catch(RuntimeException re)
        {
        }

        try
        {
            m_aEffectSets.add(new BuiltinEffectSet_Piezo());
        }
        catch(RuntimeException re)
        {
        }

        try
        {
            m_aEffectSets.add(new BuiltinEffectSet_PiezoERM());
        }
        catch(RuntimeException re)
        {
        }

        MetaData mdData = new MetaData();
        mdData.addModelName(Build.MANUFACTURER, Build.MODEL);

        switch(TouchSenseVersionChecker.GetVersion())
        {
            case UNKNOWN:
            case NOT_FOUND:
            case THREE_FOUR_EMULATOR:
                // don't try to use the SDK
                break;

            default:
            {
                try
                {
                    ImmVibe vibeSDK = ImmVibe.getInstance(ctx);
    
                    // A RuntimeException anywhere in this loop ends the scan, but actuators
                    // already added stay in the metadata; a device for which newDevice returns
                    // null is skipped.
                    for(int i = 0; i < vibeSDK.getDeviceCount(); i++)
                    {
                        Device vibeDevice = Device.newDevice(ctx, i);
    
                        if(vibeDevice != null)
                        {
                            Actuator act = Actuator.createActuator(vibeDevice);
                            mdData.addActuator(act);
                        }
                    }
                }
                catch(RuntimeException re)
                {
                }
                break;
            }
        }

        m_nEffectSet = getBestEffectSetIndex(mdData);

        Log.i("UHL", "Using effectset: " + m_aEffectSets.elementAt(m_nEffectSet).getClass().getName());
    }
    
    /**
     * Only a strictly higher score replaces the current best, so the earliest set wins ties and
     * index 0 is returned when every score is zero; e.g. scores 0, 2, 2, 1 select index 1.
     */
    protected int getBestEffectSetIndex(MetaData mdActuator)
    {
        int nBestSetIndex = 0;
        int nBestSetScore = 0;

        for (int i = 0; i < m_aEffectSets.size(); i++)
        {
            int nScore = m_aEffectSets.elementAt(i).compareMetaData(mdActuator);

            if (nScore > nBestSetScore)
            {
                nBestSetScore = nScore;
                nBestSetIndex = i;
            }
        }
        return nBestSetIndex;
    }
}
