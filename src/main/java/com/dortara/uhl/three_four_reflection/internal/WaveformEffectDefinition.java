/*
 * Holds the settings of one waveform effect: a raw sample byte array with a separate size count,
 * sample rate, bit depth, magnitude and actuator index. The constructor passes each argument
 * through its setter, and each setter only stores the value, so nothing is checked, and nothing
 * ties nDataSize to pData.length. The array is kept by reference, so later writes by the caller
 * also change what getData returns.
 */
package com.dortara.uhl.three_four_reflection.internal;

public class WaveformEffectDefinition
{
	private byte[] pData;
	private int nDataSize;
	private int nSampleRate;
	private int nBitDepth;
	private int nMagnitude;
	private int nActuatorIndex;

	public WaveformEffectDefinition(byte[] pData, int nDataSize,
			int nSampleRate, int nBitDepth, int nMagnitude, int nActuatorIndex)
	{
		super();
		this.setData(pData);
		this.setDataSize(nDataSize);
		this.setSampleRate(nSampleRate);
		this.setBitDepth(nBitDepth);
		this.setMagnitude(nMagnitude);
		this.setActuatorIndex(nActuatorIndex);
	}

	public void setData(byte[] pData)
	{
		this.pData = pData;
	}

	public byte[] getData()
	{
		return pData;
	}

	public void setDataSize(int nDataSize)
	{
		this.nDataSize = nDataSize;
	}

	public int getDataSize()
	{
		return nDataSize;
	}

	public void setSampleRate(int nSampleRate)
	{
		this.nSampleRate = nSampleRate;
	}

	public int getSampleRate()
	{
		return nSampleRate;
	}

	public void setBitDepth(int nBitDepth)
	{
		this.nBitDepth = nBitDepth;
	}

	public int getBitDepth()
	{
		return nBitDepth;
	}

	public void setMagnitude(int nMagnitude)
	{
		this.nMagnitude = nMagnitude;
	}

	public int getMagnitude()
	{
		return nMagnitude;
	}

	public void setActuatorIndex(int nActuatorIndex)
	{
		this.nActuatorIndex = nActuatorIndex;
	}

	public int getActuatorIndex()
	{
		return nActuatorIndex;
	}
}
