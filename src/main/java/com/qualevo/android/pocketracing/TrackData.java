/*
 * Static tables describing eight tracks, indexed by track id 0 to 7: start angles, offsets, detail
 * and mask drawables, a bounds rectangle and a list of sector rectangles. buildTrack turns one
 * track's bounds and sector list into a TouchRegions. sectorCounts comes from the sector list
 * lengths, so the two cannot disagree. An id outside 0 to 7 throws ArrayIndexOutOfBoundsException.
 */
package com.qualevo.android.pocketracing;

import android.graphics.Rect;

public final class TrackData {
	/**
	 * Each array in this class holds one entry per track, in track id order, so a new track needs
	 * an entry in every one.
	 */
	public final static int[] startAngles = {7290, 7200, 7380, 7470, 7470, 7200, 7470, 7290};
	
	public final static int[] trackOffsetsX = {
		460,
		897,
		897,
		370,
		536,
		800,
		756,
		417
	};
	
	public final static int[] trackOffsetsY = {
		205,
		270,
		573,
		80,
		926,
		444,
		633,
		110
	};
	
	public final static int[] detailDrawables = {
		R.drawable.track0_detail,
		R.drawable.track1_detail,
		R.drawable.track2_detail,
		R.drawable.track3_detail,
		R.drawable.track4_detail,
		R.drawable.track5_detail,
		R.drawable.track6_detail,
		R.drawable.track7_detail
	};
	
	public final static int[] maskDrawables = {
		R.drawable.track0_mask,
		R.drawable.track1_mask,
		R.drawable.track2_mask,
		R.drawable.track3_mask,
		R.drawable.track4_mask,
		R.drawable.track5_mask,
		R.drawable.track6_mask,
		R.drawable.track7_mask
	};
	
	/**
	 * Rect arguments are left, top, right, bottom.
	 */
	public final static Rect[] trackBounds = {
		new Rect(482, 142, 515, 262),
		
		new Rect(842, 290, 973, 405),
		new Rect(837, 460, 957, 552),
		new Rect(306, 20, 351, 150),
		
		new Rect(465, 840, 516, 1000),
		
		new Rect(765, 464, 890, 527),
		
		new Rect(688, 552, 736, 669),
		
		new Rect(439, 42, 500, 180)
	};
	
	/**
	 * Order matters, because buildTrack assigns these rectangles to regions in array order.
	 */
	public final static Rect[] sector0Rects = {
		new Rect(800, 0, 1024, 230),
		new Rect(440, 420, 620, 620),
		new Rect(800, 800, 1024, 1024),
		new Rect(0, 800, 200, 1024),
		new Rect(220, 420, 390, 620),
		
		new Rect(0, 0, 200, 200)
	};
	
	public final static Rect[] sector1Rects = {
		new Rect(717, 724, 1023, 1023),
		new Rect(1, 756, 196, 1023),
		
		new Rect(500, 507, 635, 700)
	};
	
	public final static Rect[] sector2Rects = {
		new Rect(666, 0, 1023, 266),
		new Rect(0, 0, 306, 331),
		new Rect(588, 458, 778, 685)
	};
	
	public final static Rect[] sector3Rects = {
		new Rect(0, 180, 246, 280),
		new Rect(414, 460, 590, 610),
		new Rect(0, 816, 326, 1023),
		new Rect(646, 576, 796, 780),
		new Rect(576, 350, 732, 450),
		
		new Rect(720, 0, 800, 190)
	};
	
	public final static Rect[] sector4Rects = {
		new Rect(0, 824, 257, 884),
		new Rect(460, 604, 651, 724),
		new Rect(0, 144, 285, 244),
		new Rect(815, 244, 1023, 270),
		new Rect(636, 80, 810, 164),
		
		new Rect(646, 446, 820, 564)
	};
	
	public final static Rect[] sector5Rects = {
		new Rect(824, 840, 1023, 1023),
		new Rect(621, 761, 720, 901),
		new Rect(460, 754, 570, 1023),
		new Rect(321, 766, 432, 932),
		new Rect(0, 816, 217, 1023),
		new Rect(382, 110, 561, 254),
		new Rect(0, 205, 180, 362),
		new Rect(496, 502, 622, 623),
		
		new Rect(796, 8, 920, 210)
	};
	
	public final static Rect[] sector6Rects = {
		new Rect(0, 466, 140, 586),
		new Rect(866, 0, 1023, 176),
		new Rect(632, 169, 700, 310),
		new Rect(340, 0, 471, 181),
		new Rect(468, 878, 540, 1023),
		new Rect(606, 710, 670, 880),
		
		new Rect(879, 560, 1023, 724)
	};
	
	public final static Rect[] sector7Rects = {
		new Rect(790, 154, 975, 256),
		new Rect(270, 528, 415, 588),
		new Rect(560, 888, 635, 1023),
		new Rect(731, 531, 855, 600),
		new Rect(448, 557, 585, 610),
		new Rect(613, 738, 663, 863),
		new Rect(1, 644, 194, 732),
		
		new Rect(1, 144, 260, 208)
	};
	
	/**
	 * Must stay declared after the sector arrays. Static fields initialize in textual order, so an
	 * earlier position would read null and fail class initialization. The resulting values are 6,
	 * 3, 3, 6, 6, 9, 7 and 8.
	 */
	public final static int[] sectorCounts = {
		TrackData.sector0Rects.length,
		TrackData.sector1Rects.length,
		TrackData.sector2Rects.length,
		TrackData.sector3Rects.length,
		TrackData.sector4Rects.length,
		TrackData.sector5Rects.length,
		TrackData.sector6Rects.length,
		TrackData.sector7Rects.length
	};
	
	/**
	 * Example: id 1 builds a TouchRegions from trackBounds[1] with count 3. It then sets regions 1
	 * to 3 from sector1Rects[0] to sector1Rects[2].
	 */
	public static TouchRegions buildTrack(short trackId) {
		TouchRegions regions = new TouchRegions(TrackData.trackBounds[trackId], TrackData.sectorCounts[trackId], trackId);
		
		Rect[] sectors = null;
		
		// The cases cover every id the arrays above accept, so sectors is set for each id that
		// gets this far.
		switch (trackId) {
		case 0:
			sectors = TrackData.sector0Rects;
			break;
		case 1:
			sectors = TrackData.sector1Rects;
			break;
		case 2:
			sectors = TrackData.sector2Rects;
			break;
		case 3:
			sectors = TrackData.sector3Rects;
			break;
		case 4:
			sectors = TrackData.sector4Rects;
			break;
		case 5:
			sectors = TrackData.sector5Rects;
			break;
		case 6:
			sectors = TrackData.sector6Rects;
			break;
		case 7:
			sectors = TrackData.sector7Rects;
			break;
		}
		
		if (sectors != null) {
			// Regions are numbered from 1
			for (int i=0; i<TrackData.sectorCounts[trackId]; i++) {
				regions.setRegion(i + 1, sectors[i]);
			}
		}
		
		return regions;
	}
	
	public static int getDetailDrawable(short trackId) {
		return TrackData.detailDrawables[trackId];
	}
}
