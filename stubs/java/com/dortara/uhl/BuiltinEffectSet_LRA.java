// Stand-in for the haptics SDK's built-in effect set for an LRA actuator; its metadata names that actuator.
package com.dortara.uhl;

class BuiltinEffectSet_LRA extends EffectSet
{
    BuiltinEffectSet_LRA()
    {
        m_mdData.addActuator(new Actuator_LRA());
    }
}
