// Stand-in for the haptics SDK's public ImmVibe front: hands on to the TouchSense 3.4 reflection
// wrapper.
package com.dortara.uhl;

import android.content.Context;

public class ImmVibe
{
    private static ImmVibe m_ivMe;

    private com.dortara.uhl.three_four_reflection.internal.ImmVibe m_ivWrapper;

    private ImmVibe(com.dortara.uhl.three_four_reflection.internal.ImmVibe wrapper)
    {
        m_ivWrapper = wrapper;
    }

    /**
     * The context is not used; the wrapper finds the runtime itself.
     */
    public static ImmVibe getInstance(Context ctx)
    {
        if (m_ivMe == null)
        {
            m_ivMe = new ImmVibe(com.dortara.uhl.three_four_reflection.internal.ImmVibe.getInstance());
        }
        return m_ivMe;
    }

    public int getDeviceCount()
    {
        return m_ivWrapper.getDeviceCount();
    }
}
