// Stand-in for the haptics SDK's brushless DC motor kind; any two of this kind count as equal.
package com.dortara.uhl;

class Actuator_BLDC extends Actuator
{
    Actuator_BLDC(){};

    @Override
    public boolean equals(Actuator other)
    {
        return (other instanceof Actuator_BLDC);
    }
}
