/*
 * Converts timeline elements between the emulator's internal element classes and the public
 * com.dortara.uhl element classes. The integer type code picks the branch in both directions: 0
 * periodic, 1 magsweep, 2 repeat, 3 waveform. Toward the public form, newIVTElement wraps the
 * internal definition in this package's definition classes. In the other direction,
 * convertToOriginalBaseClass rebuilds an internal definition from the int array returned by
 * getBuffer, reading each field at the position given by the index constants.
 */
package com.dortara.uhl.emulator;

import com.dortara.uhl.IVTMagSweepElement;
import com.dortara.uhl.IVTPeriodicElement;
import com.dortara.uhl.IVTRepeatElement;
import com.dortara.uhl.IVTWaveformElement;

public class IVTElement extends com.dortara.uhl.IVTElement
{
    /**
     * Positions of each periodic field in the int array from getBuffer; convertToOriginalBaseClass
     * reads fields only through these constants, so they must match the layout that array is built
     * with.
     */
    public static final int PERIODIC_DURATION_INDEX = 2;
    public static final int PERIODIC_PERIOD_INDEX = 3;
    public static final int PERIODIC_MAGNITUDE_INDEX = 4;
    public static final int PERIODIC_STYLE_WAVE_TYPE_INDEX = 5;
    public static final int PERIODIC_ATTACK_TIME_INDEX = 6;
    public static final int PERIODIC_ATTACK_LEVEL_INDEX = 7;
    public static final int PERIODIC_FADE_TIME_INDEX = 8;
    public static final int PERIODIC_FADE_LEVEL_INDEX = 9;
    public static final int PERIODIC_ACTUATOR_INDEX_INDEX = 10;
    
    /**
     * Magsweep field positions in the same array; from the magnitude onward they sit one lower
     * than the periodic ones, as a magsweep has no period field.
     */
    public static final int MAGSWEEP_DURATION_INDEX = 2;
    public static final int MAGSWEEP_MAGNITUDE_INDEX = 3;
    public static final int MAGSWEEP_STYLE_INDEX = 4;
    public static final int MAGSWEEP_ATTACK_TIME_INDEX = 5;
    public static final int MAGSWEEP_ATTACK_LEVEL_INDEX = 6;
    public static final int MAGSWEEP_FADE_TIME_INDEX = 7;
    public static final int MAGSWEEP_FADE_LEVEL_INDEX = 8;
    public static final int MAGSWEEP_ACTUATOR_INDEX_INDEX = 9;
    
    /**
     * Waveform field positions; index 2 is not read by this class, and the sample data comes from
     * the element's definition rather than from this array.
     */
    public static final int WAVEFORM_DATA_SIZE_INDEX = 3;
    public static final int WAVEFORM_SAMPLE_RATE_INDEX = 4;
    public static final int WAVEFORM_BIT_DEPTH_INDEX = 5;
    public static final int WAVEFORM_MAGNITUDE_INDEX = 6;
    public static final int WAVEFORM_ACTUATOR_INDEX_INDEX = 7;
    
    /**
     * Repeat count and duration positions, read only for type code 2.
     */
    public static final int REPEAT_COUNT_INDEX = 2;
    public static final int REPEAT_DURATION_INDEX = 3;

    protected IVTElement(int type, int time)
    {
        super(type, time);
    }

    /**
     * Copies only the type code and time; no effect definition is carried over.
     */
    public IVTElement(com.dortara.uhl.emulator.internal.IVTElement originalVersion)
    {
        super(originalVersion.getType(), originalVersion.getTime());
    }

    /**
     * Returns null for any type code other than 0 to 3. Each branch's cast assumes the element's
     * runtime class matches its type code (type 0 must be an internal IVTPeriodicElement, and so
     * on), or a ClassCastException is thrown.
     */
    public static com.dortara.uhl.IVTElement newIVTElement(com.dortara.uhl.emulator.internal.IVTElement originalVersion)
    {
        com.dortara.uhl.IVTElement result = null;
        
        switch (originalVersion.getType())
        {
            case 3: // waveform
                result = new IVTWaveformElement(
                        originalVersion.getTime(), 
                        new WaveformEffectDefinition(((com.dortara.uhl.emulator.internal.IVTWaveformElement) originalVersion).getDefinition()));
                break;
                
            case 0: // periodic
                result = new IVTPeriodicElement(
                        originalVersion.getTime(), 
                        new PeriodicEffectDefinition(((com.dortara.uhl.emulator.internal.IVTPeriodicElement) originalVersion).getDefinition()));
                break;
                
            case 1: // magsweep
                result = new IVTMagSweepElement(
                        originalVersion.getTime(), 
                        new MagSweepEffectDefinition(((com.dortara.uhl.emulator.internal.IVTMagSweepElement) originalVersion).getDefinition()));
                break;
                
            case 2: // repeat
                result = new IVTRepeatElement(
                        originalVersion.getTime(), 
                        ((com.dortara.uhl.emulator.internal.IVTRepeatElement) originalVersion).getRepeatCount(),
                        ((com.dortara.uhl.emulator.internal.IVTRepeatElement) originalVersion).getDuration());
                break;
        }
        
        return result;
    }
    
    /**
     * Reverses newIVTElement for the four known type codes and returns null for any other.
     */
    public static com.dortara.uhl.emulator.internal.IVTElement convertToOriginalBaseClass(com.dortara.uhl.IVTElement sdkElement)
    {
        com.dortara.uhl.emulator.internal.IVTElement result = null;
        int[] elementData = sdkElement.getBuffer();
        
        switch (sdkElement.getType())
        {
            case 3: // waveform
                
                // The definition is built with a null buffer from the size, rate, depth, magnitude
                // and actuator fields, then gets its sample data from the waveform element's own
                // definition, so the array supplies only these settings.
                com.dortara.uhl.emulator.internal.WaveformEffectDefinition waveDef =
                    new com.dortara.uhl.emulator.internal.WaveformEffectDefinition(
                            null, // buffer 
                            elementData[WAVEFORM_DATA_SIZE_INDEX],
                            elementData[WAVEFORM_SAMPLE_RATE_INDEX],
                            elementData[WAVEFORM_BIT_DEPTH_INDEX],
                            elementData[WAVEFORM_MAGNITUDE_INDEX],
                            elementData[WAVEFORM_ACTUATOR_INDEX_INDEX]);
                waveDef.setData(((com.dortara.uhl.IVTWaveformElement) sdkElement).getDefinition().getData());
                
                result = new com.dortara.uhl.emulator.internal.IVTWaveformElement(sdkElement.getTime(), waveDef);
                break;

            case 0: // periodic
                
                // The constructor takes magnitude before period, the reverse of the array order:
                // with duration 100 at index 2, period 20 at index 3 and magnitude 5000 at index
                // 4, it receives (100, 5000, 20, ...).
                com.dortara.uhl.emulator.internal.PeriodicEffectDefinition periodicDef =
                    new com.dortara.uhl.emulator.internal.PeriodicEffectDefinition(
                            elementData[PERIODIC_DURATION_INDEX],
                            elementData[PERIODIC_MAGNITUDE_INDEX],
                            elementData[PERIODIC_PERIOD_INDEX],
                            elementData[PERIODIC_STYLE_WAVE_TYPE_INDEX],
                            elementData[PERIODIC_ATTACK_TIME_INDEX],
                            elementData[PERIODIC_ATTACK_LEVEL_INDEX],
                            elementData[PERIODIC_FADE_TIME_INDEX],
                            elementData[PERIODIC_FADE_LEVEL_INDEX],
                            elementData[PERIODIC_ACTUATOR_INDEX_INDEX]);
                
                result = new com.dortara.uhl.emulator.internal.IVTPeriodicElement(sdkElement.getTime(), periodicDef);
                break;
                
            case 1: // magsweep
                
                com.dortara.uhl.emulator.internal.MagSweepEffectDefinition magsweepDef =
                    new com.dortara.uhl.emulator.internal.MagSweepEffectDefinition(
                            elementData[MAGSWEEP_DURATION_INDEX],
                            elementData[MAGSWEEP_MAGNITUDE_INDEX],
                            elementData[MAGSWEEP_STYLE_INDEX],
                            elementData[MAGSWEEP_ATTACK_TIME_INDEX],
                            elementData[MAGSWEEP_ATTACK_LEVEL_INDEX],
                            elementData[MAGSWEEP_FADE_TIME_INDEX],
                            elementData[MAGSWEEP_FADE_LEVEL_INDEX],
                            elementData[MAGSWEEP_ACTUATOR_INDEX_INDEX]);
                
                result = new com.dortara.uhl.emulator.internal.IVTMagSweepElement(sdkElement.getTime(), magsweepDef);
                break;
                
            case 2: // repeat
                
                // A repeat element has no definition; count and duration pass straight from
                // positions 2 and 3.
                result = new com.dortara.uhl.emulator.internal.IVTRepeatElement(
                        sdkElement.getTime(), 
                        elementData[REPEAT_COUNT_INDEX],
                        elementData[REPEAT_DURATION_INDEX]);
                
                break;
        }
        
        return result;
    }
}
