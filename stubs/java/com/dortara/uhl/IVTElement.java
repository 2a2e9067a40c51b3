// Stand-in for the haptics SDK's timeline (IVT) element base: a type code (0 periodic, 1 magsweep,
// 2 repeat, 3 waveform) and a start time.
package com.dortara.uhl;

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

    /**
     * Type at 0 and time at 1; each element type adds its fields at the indexes
     * com.dortara.uhl.emulator.IVTElement names for it.
     */
    public int[] getBuffer()
    {
        return new int[] { m_nType, m_nTime };
    }
}
