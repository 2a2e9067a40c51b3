// Stand-in for the haptics SDK's effect set base: the metadata a set suits and its effect buffer.
package com.dortara.uhl;

abstract class EffectSet
{
    protected MetaData m_mdData = new MetaData();
    private IVTBuffer m_ivtBuffer = new IVTBuffer();

    public IVTBuffer getIVTBuffer()
    {
        return m_ivtBuffer;
    }

    /**
     * Scores the device's metadata against this set's, as MetaData.compare does.
     */
    public int compareMetaData(MetaData mdDevice)
    {
        return m_mdData.compare(mdDevice);
    }
}
