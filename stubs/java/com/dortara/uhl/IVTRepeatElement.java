// Stand-in for the haptics SDK's repeat timeline element: holds its time, count and duration.
package com.dortara.uhl;

import com.dortara.uhl.emulator.IVTElement;

public class IVTRepeatElement extends com.dortara.uhl.IVTElement
{
    private int m_nCount;
    private int m_nDuration;

    public IVTRepeatElement(int nTime, int nCount, int nDuration)
    {
        super(2, nTime);
        m_nCount = nCount;
        m_nDuration = nDuration;
    }

    @Override
    public int[] getBuffer()
    {
        int[] buffer = new int[IVTElement.REPEAT_DURATION_INDEX + 1];
        buffer[0] = getType();
        buffer[1] = getTime();
        buffer[IVTElement.REPEAT_COUNT_INDEX] = m_nCount;
        buffer[IVTElement.REPEAT_DURATION_INDEX] = m_nDuration;
        return buffer;
    }
}
