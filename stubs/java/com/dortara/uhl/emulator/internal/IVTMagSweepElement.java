// Stand-in for the haptics SDK emulator's own magnitude-sweep timeline element: holds its time and
// definition.
package com.dortara.uhl.emulator.internal;

public class IVTMagSweepElement extends IVTElement
{
    private MagSweepEffectDefinition m_defMagSweep;

    public IVTMagSweepElement(int nTime, MagSweepEffectDefinition def)
    {
        super(1, nTime);
        m_defMagSweep = def;
    }

    public MagSweepEffectDefinition getDefinition()
    {
        return m_defMagSweep;
    }
}
