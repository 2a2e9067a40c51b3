/*
 * Chooses which actuator subclass models a device by reading its actuator-type capability and
 * returning a new instance. For ERM motors it also reads a spin-up time so the subclass can sort
 * fast from slow. Subclasses compare themselves through the abstract equals.
 */
package com.dortara.uhl;

import android.util.Log;

import com.dortara.uhl.emulator.internal.ImmEmulator;

abstract class Actuator
{
    protected Actuator(){};

    static final int MOTOR_SPIN_UP_TIME_PARAM = 14;

    // Abstract methods
    public abstract boolean equals(Actuator other);

    public static Actuator createActuator(Device dev)
    {
        Actuator templateAct = null;
        int actuatorType = dev.getCapabilityInt32(3);

        switch (actuatorType)
        {
            case 0: // ERM
            {
                // The spin-up time comes from the emulator's kernel parameters rather than from
                // dev.
                int spinUpTime = ImmEmulator.GetDeviceKernelParameter(0, MOTOR_SPIN_UP_TIME_PARAM);

                Log.i("UHL", "Detected ERM actuator." );
                templateAct = new Actuator_ERM(spinUpTime);
                break;
            }

            case 1: // BLDC
            {
                Log.i("UHL", "Detected BLDC actuator.");
                templateAct = new Actuator_BLDC();
                break;
            }

            case 2: // LRA
            {
                Log.i("UHL", "Detected LRA actuator.");
                templateAct = new Actuator_LRA();
                break;
            }

            case 4: // Piezo
            {
                Log.i("UHL", "Detected Piezo actuator.");
                templateAct = new Actuator_Piezo();
                break;
            }
        }

        // Type 3, or any other unlisted value, leaves templateAct null, so callers must handle a
        // null result.
        return templateAct;
    }
}
