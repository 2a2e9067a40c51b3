// Stand-in for the haptics SDK emulator's own timeline (IVT) element base: a type code
// (0 periodic, 1 magsweep, 2 repeat, 3 waveform) and a start time.
package com.dortara.uhl.emulator.internal;

public class IVTElement
{
    private int m_nType;
    private int m_nTime;

    protected IVTElement(int nType, int nTime)
    {
        m_nType = nType;
        m_nTime = nTime;
    }

    public int getType()
    {
        return m_nType;
    }

    public int getTime()
    {
        return m_nTime;
    }
}
