// Stand-in for the haptics SDK emulator's own repeat timeline element: holds its time, count and
// duration.
package com.dortara.uhl.emulator.internal;

public class IVTRepeatElement extends IVTElement
{
    private int m_nRepeatCount;
    private int m_nDuration;

    public IVTRepeatElement(int nTime, int nRepeatCount, int nDuration)
    {
        super(2, nTime);
        m_nRepeatCount = nRepeatCount;
        m_nDuration = nDuration;
    }

    public int getRepeatCount()
    {
        return m_nRepeatCount;
    }

    public int getDuration()
    {
        return m_nDuration;
    }
}
