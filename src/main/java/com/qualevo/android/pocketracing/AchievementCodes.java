/*
 * Maps achievement progress to string codes, and codes back to display names. collectCodes turns a
 * cleanliness bitmask and the per-master flags into a list of codes not yet earned.
 * achievementIndex maps any such code to a position in achievementNames. Index i of cleanCodes
 * pairs with bit i of the bitmask and with name index 4 + i.
 */
package com.qualevo.android.pocketracing;

import java.util.ArrayList;
import java.util.List;

public final class AchievementCodes {
	public static final String[] cleanCodes = {
		"616102",
		"616112",
		"616122",
		"616132",
		"616142",
		"616152",
		"616162",
		"616172"
	};
	
	public static final String[] secondaryCodes = {
		"616202",
		"616212",
		"616222",
		"616232",
		"616242",
		"616252",
		"616262",
		"616272"
	};
	
	public static final String[] achievementNames = {
		"Red Master",
		"Green Master",
		"Blue Master",
		"Rainbow Master",
		"Clean 1",
		"Clean 2",
		"Clean 3",
		"Clean 4",
		"Clean 5",
		"Clean 6",
		"Clean 7",
		"Clean 8",
		"Squeeky Clean"
	};
	
	/**
	 * Returns the achievementNames index for a code. cleanCodes[i] gives 4 + i, so "616132" gives
	 * 7, which is "Clean 4". A code that matches nothing falls through to 12, the same index as
	 * "614472".
	 */
	public static Integer achievementIndex(String code) {
		return code.equals("616182") ? new Integer(0) : (
				code.equals("616192") ? new Integer(1) : (
						code.equals("659122") ? new Integer(2) : (
						code.equals("659132") ? new Integer(3) : (
								code.equals("614472") ? new Integer(12) : (
										code.equals("616102") ? new Integer(4) : (
												code.equals("616112") ? new Integer(5) : (
														code.equals("616122") ? new Integer(6) : (
																code.equals("616132") ? new Integer(7) : (
																		code.equals("616142") ? new Integer(8) : (
																				code.equals("616152") ? new Integer(9) : (
																						code.equals("616162") ? new Integer(10) : (
																								code.equals("616172") ? new Integer(11) : new Integer(12)
																						)
																				)
																		)
																)
														)
												)
										)
								)
						)
				)
		));
	}
	
	public static List collectCodes(
			boolean canRedMaster,
			boolean redMasterEarned,
			boolean canGreenMaster,
			boolean greenMasterEarned,
			boolean canBlueMaster,
			boolean blueMasterEarned,
			boolean canRainbowMaster,
			boolean rainbowMasterEarned,
			int clean,
			int earnedBitmap
			) {
		List codes = new ArrayList();
		
		// When the two masks are equal, no clean code is added at all. Example: clean 5 (bits 0
		// and 2) with earnedBitmap 1 adds only cleanCodes[2]. Codes come out in bit order, then
		// the full-set code, then the four master codes.
		if (clean != earnedBitmap) {
			for (int i=0; i<8; i++) {
				int value = 1 << i;
				if ((clean & value) == value) {
					if ((value & earnedBitmap) == 0) {
						codes.add(cleanCodes[i]);
					}
				}
			}
			
			// 0xff means all eight bits are set; this check is only reached when the masks differ.
			if (clean == 0xff) {
				codes.add("614472");
			}
		}
		
		if (canRedMaster && !redMasterEarned) {
			codes.add("616182");
		}
		
		if (canGreenMaster && !greenMasterEarned) {
			codes.add("616192");
		}
		
		if (canBlueMaster && !blueMasterEarned) {
			codes.add("659122");
		}
		
		if (canRainbowMaster && !rainbowMasterEarned) {
			codes.add("659132");
		}
		
		return codes;
	}
}
