// Stand-in for the haptics SDK's built-in effect set for the emulator. It names no actuator or
// device, so it scores 0 and is used when no set scores higher.
package com.dortara.uhl;

class BuiltinEffectSet_Emulator1 extends EffectSet
{
}
