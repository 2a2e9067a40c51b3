// Stand-in for the haptics SDK's built-in effect set for a piezo actuator; its metadata names that actuator.
package com.dortara.uhl;

class BuiltinEffectSet_Piezo extends EffectSet
{
    BuiltinEffectSet_Piezo()
    {
        m_mdData.addActuator(new Actuator_Piezo());
    }
}
