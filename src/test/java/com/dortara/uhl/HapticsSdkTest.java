/*
 * Checks the haptics SDK under Robolectric, where no vibration runtime is present. One test
 * converts each IVT element kind to the emulator's internal form and back. One checks which
 * built-in effect set the shared EffectSetManager picks, and another swaps that manager's set list
 * to pin how device names are matched. The rest compare actuator lists and ERM types, and call the
 * reflection wrappers for their results when the runtime is absent. The manager comes from
 * getInstance and is shared, so the test that replaces its sets puts them back in a finally block.
 */
package com.dortara.uhl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dortara.uhl.emulator.IVTElement;

import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The haptics SDK's own calls: IVT elements converted to the emulator's form and back,
 * the built-in effect set chosen from the device's metadata and actuator, and the TouchSense reflection
 * wrappers where the runtime is absent, as it is here.
 */
@RunWith(RobolectricTestRunner.class)
public class HapticsSdkTest {

	@Test
	public void convertsIvtElementsBothWays() {
		// Kept in a variable so the waveform check can assert that the converted definition holds
		// this very array, not a copy.
		final byte[] samples = { 1, 2, 3 };
		final com.dortara.uhl.IVTElement[] elements = {
				new IVTPeriodicElement(10, new PeriodicEffectDefinition(500, 9000, 40, 3, 20, 100, 30, 200, 1)),
				new IVTMagSweepElement(20, new MagSweepEffectDefinition(600, 8000, 2, 25, 110, 35, 210, 1)),
				new IVTRepeatElement(30, 4, 700),
				new IVTWaveformElement(40, new WaveformEffectDefinition(samples, 3, 8000, 8, 7000, 1)) };

		// Unqualified IVTElement is the emulator's class through the import, so its static methods
		// do the converting; the SDK's own element type is written out in full.
		final com.dortara.uhl.emulator.internal.PeriodicEffectDefinition periodic =
				((com.dortara.uhl.emulator.internal.IVTPeriodicElement) IVTElement.convertToOriginalBaseClass(elements[0])).getDefinition();
		// The first four constructor arguments, 500, 9000, 40 and 3, must reach duration,
		// magnitude, period and style-and-wave-type in that order.
		assertEquals(500, periodic.getDuration());
		assertEquals(9000, periodic.getMagnitude());
		assertEquals(40, periodic.getPeriod());
		assertEquals(3, periodic.getStyleAndWaveType());
		assertSame(samples, ((com.dortara.uhl.emulator.internal.IVTWaveformElement) IVTElement.convertToOriginalBaseClass(elements[3]))
				.getDefinition().getData());
		// Each round trip must give back the same element class and an equal byte buffer, so no
		// field is lost in either direction.
		for (final com.dortara.uhl.IVTElement element : elements) {
			final com.dortara.uhl.IVTElement back = IVTElement.newIVTElement(IVTElement.convertToOriginalBaseClass(element));
			assertEquals(element.getClass(), back.getClass());
			assertArrayEquals(element.getBuffer(), back.getBuffer());
		}
	}

	@Test
	public void usesTheEmulatorSetWithoutARuntime() {
		final EffectSetManager manager = EffectSetManager.getInstance(RuntimeEnvironment.getApplication());

		// With no runtime, the selected index must point at the emulator set, and getEffectSet
		// must hand out that set's own IVT buffer; six sets are built in.
		assertEquals(BuiltinEffectSet_Emulator1.class, manager.m_aEffectSets.elementAt(manager.m_nEffectSet).getClass());
		assertSame(manager.m_aEffectSets.elementAt(manager.m_nEffectSet).getIVTBuffer(), manager.getEffectSet());
		assertEquals(6, manager.m_aEffectSets.size());
	}

	@Test
	public void choosesTheSetWhoseDeviceNamesMatchBest() {
		final EffectSetManager manager = EffectSetManager.getInstance(RuntimeEnvironment.getApplication());
		final Vector<EffectSet> builtin = manager.m_aEffectSets;
		// Index 0 is the emulator set; sets 1 to 3 carry only manufacturer and model pairs in
		// differing case, so the expected indexes below fix how names are scored.
		manager.m_aEffectSets = new Vector<EffectSet>(Arrays.asList(new BuiltinEffectSet_Emulator1(),
				new EffectSet() { { m_mdData.addModelName("HTC", ""); } },
				new EffectSet() { { m_mdData.addModelName("htc", "Hero"); m_mdData.addModelName("HTC", "Desire"); } },
				new EffectSet() { { m_mdData.addModelName("HTC", "desire"); } }));
		// The original list is put back even when an assertion fails, so later tests still see the
		// built-in sets.
		try {
			// A manufacturer and model match gives set 2 ahead of set 3, a known manufacturer with
			// an unlisted model gives set 1, and an unknown manufacturer falls back to index 0.
			assertEquals(2, manager.getBestEffectSetIndex(device("HTC", "DESIRE")));
			assertEquals(1, manager.getBestEffectSetIndex(device("htc", "Legend")));
			assertEquals(0, manager.getBestEffectSetIndex(device("Motorola", "Desire")));
		} finally {
			manager.m_aEffectSets = builtin;
		}
	}

	@Test
	public void matchesTheDeviceActuatorToTheSets() {
		// The actuator reported for device index 0 compares as 1 against a slow ERM and as 0
		// against a fast one.
		final Actuator reported = Actuator.createActuator(Device.newDevice(RuntimeEnvironment.getApplication(), 0));
		final Actuator_ERM slow = new Actuator_ERM(Actuator_ERM.ERM_TYPE.SLOW_ERM);
		final Actuator_ERM fast = new Actuator_ERM(Actuator_ERM.ERM_TYPE.FAST_ERM);
		final MetaData metaData = new MetaData();

		assertEquals(1, metaData.compareActuatorTypes(actuators(reported), actuators(slow)));
		assertEquals(0, metaData.compareActuatorTypes(actuators(reported), actuators(fast)));
		// Two lists holding the same types in swapped order also compare as 0.
		assertEquals(0, metaData.compareActuatorTypes(actuators(slow, new Actuator_LRA()), actuators(new Actuator_LRA(), slow)));
		// The int constructor maps the tested values 1 and 15 to the fast type and 16 and 31 to
		// the slow type, and a slow ERM does not equal an LRA.
		assertTrue(new Actuator_ERM(1).equals(fast));
		assertTrue(new Actuator_ERM(15).equals(fast));
		assertTrue(new Actuator_ERM(16).equals(slow));
		assertTrue(new Actuator_ERM(31).equals(slow));
		assertFalse(slow.equals(new Actuator_LRA()));
	}

	@Test
	public void reflectionWrappersWithoutTheRuntime() {
		// With no runtime, the version checker reports NOT_FOUND.
		assertEquals(TouchSenseVersionChecker.Version.NOT_FOUND, TouchSenseVersionChecker.GetVersion());

		// The 3.3 wrapper still returns an instance, and its calls give neutral results: no
		// devices, false, an empty string and empty arrays.
		final com.dortara.uhl.three_three_reflection.internal.ImmVibe vibe33 =
				com.dortara.uhl.three_three_reflection.internal.ImmVibe.getInstance();
		assertEquals(0, vibe33.getDeviceCount());
		assertFalse(vibe33.getDeviceCapabilityBool(0, 1));
		assertEquals("", vibe33.getDeviceCapabilityString(0, 1));
		assertEquals(0, vibe33.getBuiltInEffects().length);
		assertEquals(0, vibe33.readIVTElement(new byte[8], 1, 0, 4).length);

		// The 3.4 wrapper throws instead, and its message must name the runtime class it looked
		// for.
		try {
			com.dortara.uhl.three_four_reflection.internal.ImmVibe.getInstance();
			fail("the 3.4 wrapper refuses to start without its runtime");
		} catch (RuntimeException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("com.dortara.android.ImmVibe"));
		}
	}

	/**
	 * Metadata holding a single manufacturer and model pair, used as the device side of the
	 * matching.
	 */
	private static MetaData device(final String manufacturer, final String model) {
		final MetaData metaData = new MetaData();
		metaData.addModelName(manufacturer, model);
		return metaData;
	}

	/**
	 * Wraps actuators in the Vector form that compareActuatorTypes takes.
	 */
	private static Vector<Actuator> actuators(final Actuator... actuators) {
		return new Vector<Actuator>(Arrays.asList(actuators));
	}
}
