// Stand-in for the haptics SDK's vibration device (com.dortara.uhl.Device). There is no actuator
// here: the device keeps the effects it was asked to play and their magnitudes, so a run can read
// what the game asked for.
package com.dortara.uhl;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class Device
{
    private Vector<EffectHandle> m_aPlaying = new Vector<EffectHandle>();
    private int m_nPlayed;

    protected Device()
    {
    }

    /**
     * Every index gives a new device of its own.
     */
    public static Device newDevice(Context ctx, int nDeviceIndex)
    {
        return new Device();
    }

    /**
     * No capability is recorded, so every one reads 0; capability 3 (actuator type) reads as ERM.
     */
    public int getCapabilityInt32(int nCapabilityID)
    {
        return 0;
    }

    public synchronized EffectHandle playMagSweepEffect(MagSweepEffectDefinition def)
    {
        EffectHandle handle = new EffectHandle(def.getMagnitude());
        m_aPlaying.add(handle);
        m_nPlayed++;
        return handle;
    }

    public synchronized void stopAllPlayingEffects()
    {
        m_aPlaying.clear();
    }

    /**
     * The effects started since the last stopAllPlayingEffects, oldest first.
     */
    public synchronized List<EffectHandle> getPlayingEffects()
    {
        return new ArrayList<EffectHandle>(m_aPlaying);
    }

    /**
     * How many effects were started since the device was made.
     */
    public synchronized int getPlayedCount()
    {
        return m_nPlayed;
    }
}
