// Stand-in for the haptics SDK emulator's own periodic timeline element: holds its time and
// definition.
package com.dortara.uhl.emulator.internal;

public class IVTPeriodicElement extends IVTElement
{
    private PeriodicEffectDefinition m_defPeriodic;

    public IVTPeriodicElement(int nTime, PeriodicEffectDefinition def)
    {
        super(0, nTime);
        m_defPeriodic = def;
    }

    public PeriodicEffectDefinition getDefinition()
    {
        return m_defPeriodic;
    }
}
