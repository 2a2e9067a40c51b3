// Stand-in for the haptics SDK's handle of a playing effect (com.dortara.uhl.EffectHandle). It
// keeps the magnitude it was last played or modified with.
package com.dortara.uhl;

public class EffectHandle
{
    private volatile int m_nMagnitude;

    EffectHandle(int nMagnitude)
    {
        m_nMagnitude = nMagnitude;
    }

    public void modifyPlayingMagSweepEffect(MagSweepEffectDefinition def)
    {
        m_nMagnitude = def.getMagnitude();
    }

    public int getMagnitude()
    {
        return m_nMagnitude;
    }
}
