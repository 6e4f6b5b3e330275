/*
 * Computes the net area, centroid x and y, and the second moments and product of inertia about
 * axes through the centroid, for a polygon whose vertices are in AreaState.points, minus one inner
 * polygon (hole) when drawInner is set. onCreate reads the shared AreaState singleton, derives the
 * scale and the outer vertex count, and draws the shape into a bitmap. It then calls
 * calculateResults, which fills the result and coordinate views and leaves the combined text in
 * details. The save, export and share actions reuse that text and a screenshot, write PNG and text
 * files to external storage or pass them to another app, and count each use on the shared state,
 * showing a dialog once a count reaches its cap. An interstitial ad is requested at creation and
 * shown on back press if it has loaded.
 */
package com.bellemex.apps.momentofinnertia;

import static com.bellemex.apps.momentofinnertia.AreaState.points;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bellemex.apps.app02_momentofinnertia.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Calendar;

import org.json.JSONException;

public class ResultActivity extends android.support.v7.app.AppCompatActivity {

	/**
	 * Receives the formatted area and moment summary; coordinatesView receives the vertex listing.
	 */
	private TextView resultView;
	private TextView coordinatesView;
	private TextView scaleView;
	private ImageView areaImageView;
	/**
	 * Touch targets for save, export and share; their listeners are attached in onStart.
	 */
	private RelativeLayout saveLayout;
	private RelativeLayout downloadLayout; 
	private RelativeLayout shareLayout;
	/**
	 * Created and loaded in onCreate; shown from onBackPressed only if loading has finished.
	 */
	private InterstitialAd interstitialAd;
	/**
	 * Square bitmap, state.viewSize pixels on each side, that AreaView paints once in onCreate;
	 * areaImageView displays it.
	 */
	private Bitmap drawBitmap;
	ImageView saveControl;
	ImageView downloadControl;
	ImageView shareControl;
	RelativeLayout screenshotLayout;
	/**
	 * Set by captureView just before exportData or shareData, which both compress it, so it stays
	 * null until the first export or share.
	 */
	Bitmap screenshot;

	/**
	 * Shared singleton from AreaState.getInstance(); the vertex list itself is the statically
	 * imported AreaState.points.
	 */
	AreaState state;
	/**
	 * Number of outer-loop vertices, taken from indices 0 to pointCount-1 of points; set in
	 * onCreate before calculateResults reads it.
	 */
	int pointCount;

	/**
	 * Running sums for the outer loop. They start at zero and calculateResults only adds to them,
	 * so results are correct only on its single call from onCreate. Afterwards area holds the net
	 * area, firstMomentX and firstMomentY the centroid x and y, secondMomentX and secondMomentY Ix
	 * and Iy about the origin axes, and productSum Ixy about them.
	 */
	private float area = 0.0f;
	private float firstMomentX = 0.0f;
	private float firstMomentY = 0.0f;
	private float secondMomentX = 0.0f;
	private float secondMomentY = 0.0f;
	private float centroidTermX = 0.0f;
	private float centroidTermY = 0.0f;
	private float ixCg = 0.0f;
	private float iyCg = 0.0f;
	private float productSum = 0.0f;
	private float ixyCg = 0.0f;

	/**
	 * Raw sums over the hole, kept apart so their absolute value or sign can be applied before
	 * they are subtracted from the outer sums.
	 */
	private float holeArea = 0.0f;
	private float holeFirstMomentX = 0.0f;
	private float holeFirstMomentY = 0.0f;
	private float holeSecondMomentX = 0.0f;
	private float holeSecondMomentY = 0.0f;
	private float holeProduct = 0.0f;

	/**
	 * Multiplies every stored coordinate, both in the formulas and in the listed coordinates.
	 */
	private float scale;

	/**
	 * summary holds the formatted results; details starts as the coordinate listing, and
	 * calculateResults appends summary to it, so exports and shares carry both.
	 */
	private String summary = "";
	private String details = "";
	private String unit;

	/**
	 * Renders a view at its measured size into a new ARGB bitmap. Returns null for a null view and
	 * when any exception occurs, for example when the view is unmeasured and Bitmap.createBitmap
	 * rejects a zero width or height.
	 */
	public static Bitmap captureView(View v) {
		Bitmap bitmap = null;
		if (v != null) {
			try {
				bitmap = Bitmap.createBitmap(v.getMeasuredWidth(),
						v.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(bitmap);
				v.draw(c);
			} catch (Exception e) {
			}
		}
		return bitmap;
	}

	/**
	 * Applies the polygon (shoelace) formulas: each edge from vertex i to the next adds a weight
	 * times its cross term c = x_i*y_next - x_next*y_i. The outer loop wraps from pointCount-1
	 * back to index 0, and the hole wraps from the last list item back to loopStartIndex. Every
	 * coordinate is multiplied by scale first. It must run after resultView and coordinatesView
	 * are found, since it writes to them.
	 */
	private void calculateResults() {

		/* Calculate area */

		for (int count = 0; count < pointCount; count++) {

			// Every vertex but the last pairs with the next index; the last one closes the polygon
			// with an edge back to vertex 0 and ends the loop. The unit square
			// (0,0),(1,0),(1,1),(0,1) with scale 1 gives cross terms 0, 1, 1 and 0, a sum of 2.
			if (count != pointCount - 1) {
				area = area + (points.get(count).x * scale)
						* (points.get(count + 1).y * scale)
						- (points.get(count + 1).x * scale)
						* (points.get(count).y * scale);
			} else {
				area = area + (points.get(count).x * scale)
						* (points.get(0).y * scale)
						- (points.get(0).x * scale)
						* (points.get(count).y * scale);
				break;
			}

		}

		// The hole is the points from loopStartIndex to the end of the list, which is why onCreate
		// sets pointCount to loopStartIndex when drawInner is true. The last hole vertex connects
		// back to loopStartIndex, not to 0.
		if (state.drawInner) {
			int holeCount = state.loopStartIndex;
			for (; holeCount < points.size(); holeCount++) {
				if (holeCount == points.size() - 1) {
					holeArea = holeArea
							+ (points.get(holeCount).x * scale)
							* (points.get(state.loopStartIndex).y * scale)
							- (points.get(state.loopStartIndex).x * scale)
							* (points.get(holeCount).y * scale);
					break;
				}
				holeArea = holeArea + (points.get(holeCount).x * scale)
						* (points.get(holeCount + 1).y * scale)
						- (points.get(holeCount + 1).x * scale)
						* (points.get(holeCount).y * scale);
			}
		}

		// Outer and hole sums each take their absolute value on their own, so the drawing
		// direction of either loop does not matter and the hole is always subtracted. For example,
		// |2| - |-0.5| = 1.5, halved gives 0.75. Their signs tell each loop's direction, and the
		// first and product moment sums below are turned by them, since those may be negative.
		float outerSign = Math.signum(area);
		float holeSign = Math.signum(holeArea);
		area = 0.5f * (Math.abs(area) - Math.abs(holeArea));

		/* Pmx */

		for (int count = 0; count < pointCount; count++) {
			// Each edge adds (x_i + x_next) * c, a total of six times the signed area times the
			// centroid x. Unit square: edge 1 adds (1+1)*1 = 2 and edge 2 adds (1+0)*1 = 1, a
			// total of 3.
			if (count != pointCount - 1) {
				firstMomentX = firstMomentX
						+ ((points.get(count).x * scale + points.get(count + 1).x
								* scale) * (points.get(count).x
								* scale
								* (points.get(count + 1).y * scale) - points
								.get(count + 1).x
								* scale
								* (points.get(count).y * scale)));
			} else {
				firstMomentX = firstMomentX
						+ ((points.get(count).x * scale + points.get(0).x
								* scale) * (points.get(count).x
								* scale * (points.get(0).y * scale) - points
								.get(0).x * scale
								* (points.get(count).y * scale)));
				break;
			}
		}

		// Area is already positive at this point, so this sign flip is what keeps the quotient
		// below independent of the drawing direction.
		firstMomentX = outerSign * firstMomentX;

		if (state.drawInner) {
			int holeCount = state.loopStartIndex;
			for (; holeCount < points.size(); holeCount++) {
				if (holeCount != points.size() - 1) {
					holeFirstMomentX = holeFirstMomentX
							+ ((points.get(holeCount).x * scale + points.get(
									holeCount + 1).x * scale) * (points.get(
									holeCount).x
									* scale
									* (points.get(holeCount + 1).y * scale) - points
									.get(holeCount + 1).x
									* scale
									* (points.get(holeCount).y * scale)));
				} else {
					holeFirstMomentX = holeFirstMomentX
							+ ((points.get(holeCount).x
									* scale + points.get(
									state.loopStartIndex).x * scale) * (points
									.get(holeCount).x
									* scale
									* (points.get(state.loopStartIndex).y * scale) - points
									.get(state.loopStartIndex).x * scale
									* (points.get(holeCount).y * scale)));
					break;
				}
			}

			holeFirstMomentX = holeSign * holeFirstMomentX;
		}

		// Dividing the net sum by six times the net area turns firstMomentX into the centroid x;
		// the unit square gives 3 / (6 * 1) = 0.5. With a net area of zero, the float division
		// gives infinity or NaN, which carries into every later result.
		firstMomentX = (1 / (6.0f * area))
				* (firstMomentX - holeFirstMomentX);

		/* Pmy */

		for (int count = 0; count < pointCount; count++) {
			// Same scheme with (y_i + y_next) as the weight, so after the division below
			// firstMomentY holds the centroid y.
			if (count != pointCount - 1) {
				firstMomentY = firstMomentY
						+ ((points.get(count).y * scale + points.get(count + 1).y
								* scale) * (points.get(count).x
								* scale
								* (points.get(count + 1).y * scale) - (points.get(
								count + 1).x * scale)
								* (points.get(count).y * scale)));
			} else {
				firstMomentY = firstMomentY
						+ ((points.get(count).y * scale + points.get(0).y
								* scale) * (points.get(count).x
								* scale
								* (points.get(0).y * scale) - (points.get(0).x * scale)
								* (points.get(count).y * scale)));
				break;
			}
		}

		firstMomentY = outerSign * firstMomentY;

		if (state.drawInner) {
			int holeCount = state.loopStartIndex;
			for (; holeCount < points.size(); holeCount++) {
				if (holeCount != points.size() - 1) {
					holeFirstMomentY = holeFirstMomentY
							+ ((points.get(holeCount).y * scale + points.get(
									holeCount + 1).y * scale) * (points.get(
									holeCount).x
									* scale
									* (points.get(holeCount + 1).y * scale) - (points
									.get(holeCount + 1).x * scale)
									* (points.get(holeCount).y * scale)));
				} else {
					holeFirstMomentY = holeFirstMomentY
							+ ((points.get(holeCount).y
									* scale + points.get(
									state.loopStartIndex).y * scale) * (points
									.get(holeCount).x
									* scale
									* (points.get(state.loopStartIndex).y * scale) - (points
									.get(state.loopStartIndex).x * scale)
									* (points.get(holeCount).y * scale)));
					break;
				}
			}

			holeFirstMomentY = holeSign * holeFirstMomentY;
		}

		firstMomentY = (1 / (6.0f * area))
				* (firstMomentY - holeFirstMomentY);

		/* Ixcg */

		for (int count = 0; count < pointCount; count++) {
			// Each edge adds (y_i² + y_i*y_next + y_next²) * c, twelve times the second moment
			// about the x axis through the origin. Unit square: edge 1 adds (0+0+1)*1 = 1 and edge
			// 2 adds (1+1+1)*1 = 3, a total of 4.
			if (count != pointCount - 1) {
				secondMomentX = secondMomentX
						+ ((points.get(count).y
								* scale
								* (points.get(count).y * scale) + points.get(
								count).y * scale
								* (points.get(count + 1).y * scale)
								+ points.get(count + 1).y * scale
								* (points.get(count + 1).y * scale)) * (points
								.get(count).x
								* scale
								* (points.get(count + 1).y * scale) - points
								.get(count + 1).x
								* scale
								* (points.get(count).y * scale)));
			} else {
				secondMomentX = secondMomentX
						+ ((points.get(count).y
								* scale
								* (points.get(count).y * scale) + points.get(
								count).y * scale * (points.get(0).y * scale)
								+ points.get(0).y * scale
								* (points.get(0).y * scale)) * (points.get(count).x
								* scale
								* (points.get(0).y * scale) - points
								.get(0).x
								* scale
								* (points.get(count).y * scale)));
				break;
			}
		}

		// A second moment is positive for either drawing direction, so the absolute value alone
		// sets the sign; unlike the first-moment and product sums, no sign factor is applied.
		secondMomentX = (Math.abs(secondMomentX));

		if (state.drawInner) {
			int holeCount = state.loopStartIndex;
			for (; holeCount < points.size(); holeCount++) {
				if (holeCount != points.size() - 1) {
					holeSecondMomentX = holeSecondMomentX
							+ ((points.get(holeCount).y
									* scale
									* (points.get(holeCount).y * scale)
									+ points.get(holeCount).y
									* scale
									* (points.get(holeCount + 1).y * scale)
									+ points.get(holeCount + 1).y
									* scale
									* (points.get(holeCount + 1).y * scale))
									* (points.get(holeCount).x
									* scale
									* (points.get(holeCount + 1).y * scale) - points
									.get(holeCount + 1).x
									* scale
									* (points.get(holeCount).y * scale)));
				} else {
					holeSecondMomentX = holeSecondMomentX
							+ ((points.get(holeCount).y
									* scale
									* (points.get(holeCount).y * scale)
									+ points.get(holeCount).y
									* scale
									* (points.get(state.loopStartIndex).y * scale)
									+ points.get(state.loopStartIndex).y * scale
									* (points.get(state.loopStartIndex).y * scale))
									* (points.get(holeCount).x
									* scale
									* (points.get(state.loopStartIndex).y * scale) - points
									.get(state.loopStartIndex).x
									* scale
									* (points.get(holeCount).y * scale)));
					break;
				}
			}
			holeSecondMomentX = Math.abs(holeSecondMomentX);
		}

		// 0.083333336f is the float nearest 1/12, so the unit square gives 4 / 12 = 1/3, the
		// moment about the x axis through the origin, not yet about the centroid.
		secondMomentX = 0.083333336f * (secondMomentX - holeSecondMomentX);

		/* Iycg */
		for (int count = 0; count < pointCount; count++) {
			// Mirrors the Ix sum with x in place of y in the weight, giving twelve times the
			// second moment about the y axis through the origin.
			if (count != pointCount - 1) {
				secondMomentY = secondMomentY
						+ ((points.get(count).x * scale
								* (points.get(count).x * scale)
								+ points.get(count).x * scale
								* (points.get(count + 1).x * scale)
								+ points.get(count + 1).x * scale
								* (points.get(count + 1).x * scale))
								* (points.get(count).x
								* scale
								* (points.get(count + 1).y * scale) - points
									.get(count + 1).x
									* scale
									* (points.get(count).y * scale)));

			} else {
				secondMomentY = secondMomentY
						+ ((points.get(count).x * scale
								* (points.get(count).x * scale)
								+ points.get(count).x * scale
								* (points.get(0).x * scale) + points.get(0).x
								* scale * (points.get(0).x * scale)) * (points
								.get(count).x
								* scale
								* (points.get(0).y * scale) - points.get(0).x
								* scale * (points.get(count).y * scale)));
				break;
			}
		}

		secondMomentY = Math.abs(secondMomentY);

		if (state.drawInner) {
			int holeCount = state.loopStartIndex;
			for (; holeCount < points.size(); holeCount++) {
				if (holeCount != points.size() - 1) {
					holeSecondMomentY = holeSecondMomentY
							+ ((points.get(holeCount).x
									* scale
									* (points.get(holeCount).x * scale)
									+ points.get(holeCount).x
									* scale
									* (points.get(holeCount + 1).x * scale)
									+ points.get(holeCount + 1).x
									* scale
									* (points.get(holeCount + 1).x * scale))
									* (points.get(holeCount).x
									* scale
									* (points.get(holeCount + 1).y * scale) - points
									.get(holeCount + 1).x
									* scale
									* (points.get(holeCount).y * scale)));
				} else {
					holeSecondMomentY = holeSecondMomentY
							+ ((points.get(holeCount).x
									* scale
									* (points.get(holeCount).x * scale)
									+ points.get(holeCount).x
									* scale
									* (points.get(state.loopStartIndex).x * scale)
									+ points.get(state.loopStartIndex).x * scale
									* (points.get(state.loopStartIndex).x * scale))
									* (points.get(holeCount).x
									* scale
									* (points.get(state.loopStartIndex).y * scale) - points
									.get(state.loopStartIndex).x
									* scale
									* (points.get(holeCount).y * scale)));
					break;
				}
			}
			holeSecondMomentY = Math.abs(holeSecondMomentY);
		}

		secondMomentY = 0.083333336f * (secondMomentY - holeSecondMomentY);

		/* Ixycg */
		for (int count = 0; count < pointCount; count++) {
			// Each edge adds (x_i*y_next + 2*x_i*y_i + 2*x_next*y_next + x_next*y_i) * c,
			// twenty-four times the product of inertia about the origin axes. Unit square: edges 1
			// and 2 each add 3, a total of 6.
			if (count != pointCount - 1) {
				productSum = productSum
						+ ((points.get(count).x
								* scale
								* (points.get(count + 1).y * scale)
								+ 2 * (points.get(count).x * scale)
								* (points.get(count).y * scale) + 2
								* (points.get(count + 1).x * scale)
								* (points.get(count + 1).y * scale)
								+ points.get(count + 1).x * scale
								* (points.get(count).y * scale)) * (points
								.get(count).x
								* scale
								* (points.get(count + 1).y * scale) - points
								.get(count + 1).x
								* scale
								* (points.get(count).y * scale)));
			} else {
				productSum = productSum
						+ ((points.get(count).x
								* scale
								* (points.get(0).y * scale)
								+ 2 * (points.get(count).x * scale)
								* (points.get(count).y * scale) + 2
								* (points.get(0).x * scale)
								* (points.get(0).y * scale)
								+ points.get(0).x * scale
								* (points.get(count).y * scale)) * (points
								.get(count).x
								* scale
								* (points.get(0).y * scale) - points.get(0).x
								* scale * (points.get(count).y * scale)));
				break;
			}
		}

		productSum = outerSign * productSum;

		if (state.drawInner) {
			int holeCount = state.loopStartIndex;
			for (; holeCount < points.size(); holeCount++) {
				if (holeCount != points.size() - 1) {
					holeProduct = holeProduct
							+ ((points.get(holeCount).x
									* scale
									* (points.get(holeCount + 1).y * scale)
									+ 2 * (points.get(holeCount).x * scale)
									* (points.get(holeCount).y * scale) + 2
									* (points.get(holeCount + 1).x * scale)
									* (points.get(holeCount + 1).y * scale)
									+ points.get(holeCount + 1).x * scale
									* (points.get(holeCount).y * scale)) * (points
									.get(holeCount).x
									* scale
									* (points.get(holeCount + 1).y * scale) - points
									.get(holeCount + 1).x
									* scale
									* (points.get(holeCount).y * scale)));
				} else {
					holeProduct = holeProduct
							+ ((points.get(holeCount).x
									* scale
									* (points.get(state.loopStartIndex).y * scale)
									+ 2 * (points.get(holeCount).x * scale)
									* (points.get(holeCount).y * scale)
									+ 2
									* (points.get(state.loopStartIndex).x * scale)
									* (points.get(state.loopStartIndex).y * scale)
									+ points.get(state.loopStartIndex).x * scale
									* (points.get(holeCount).y * scale)) * (points
									.get(holeCount).x
									* scale
									* (points.get(state.loopStartIndex).y * scale) - points
									.get(state.loopStartIndex).x
									* scale
									* (points.get(holeCount).y * scale)));
					break;
				}
			}
			holeProduct = holeSign * holeProduct;
		}

		// 0.041666668f is the float nearest 1/24, so the unit square gives 6 / 24 = 0.25.
		productSum = 0.041666668f * (productSum - holeProduct);

		// Parallel-axis terms, area times the squared centroid distance from each origin axis;
		// centroidTermX uses the centroid y because it corrects the moment about the horizontal
		// axis.
		centroidTermX = area * (firstMomentY * firstMomentY);

		centroidTermY = area * (firstMomentX * firstMomentX);

		// Moves the origin moments to axes through the centroid. Unit square: 1/3 - 1 * 0.5² =
		// 1/12 for Ix and Iy, and Ixy becomes 0.25 - 1 * 0.5 * 0.5 = 0.
		ixCg = secondMomentX - centroidTermX;
		iyCg = secondMomentY - centroidTermY;

		// The difference is taken as an absolute value, so the reported Ixy has no sign.
		ixyCg = Math.abs(productSum - (area * firstMomentX
				* firstMomentY));

		/* put the results */

		summary = "";
		// The area is also written back to the shared state as text in the same exponent format,
		// for example 1.00e+00 for the unit square.
		unit = this.state.unit;
		this.state.area = String
				.format("%.2e", Math.abs(area));

		// Moments carry a superscript four after the unit and the area a superscript two; every
		// figure goes through Math.abs and the %.2e format.
		summary = summary + " area Moment of Inertia";

		summary = summary + "\n Ix cg : "
				+ String.format("%.2e", Math.abs(ixCg)) + "  " + unit + "\u2074";

		summary = summary + "\n Iy cg : "
				+ String.format("%.2e", Math.abs(iyCg)) + "  " + unit + "\u2074";

		summary = summary + "\n Ixy cg : "
				+ String.format("%.2e", Math.abs(ixyCg)) + "  " + unit + "\u2074";

		summary = summary + "\n\n Sectional Property";

		summary = summary + "\n Area : "
				+ String.format("%.2e", Math.abs(area)) + "  " + unit + "\u00B2";

		/* Show co-ordinates for area */
		if (this.state.secondLoopCompleted) {
			// secondLoopCompleted splits the listing into outer and inner sections; this flag is
			// separate from drawInner, which governs the hole terms above.
			details = details + "\n Outer geometry co-ordinate details";
		} else {
			details = details + "\n Geometry co-ordinate details";
		}

		for (int count = 0; count < pointCount; count++) {

			// Coordinates are listed after scaling, in the same units as the results.
			details = details + "\n X :" + (points.get(count).x) * scale + "   Y :"
					+ (points.get(count).y) * scale;

		}
		if (this.state.secondLoopCompleted) {
			details = details + "\n Inner geometry co-ordinate details";
			// Inner vertices run from loopStartIndex to the end of the list, the same range the
			// hole sums use.
			for (int count = state.loopStartIndex; count < points.size(); count++) {
				details = details + "\n X :" + (points.get(count).x) * scale + "   Y :"
						+ (points.get(count).y) * scale;
			}
		}

		// The views get the summary and the coordinates separately before details is extended, so
		// the screen shows each once while the exported or shared text carries both.
		resultView.setText(summary);
		coordinatesView.setText(details);
		// Save in file
		details = details + "\n\n" + summary;
	}

	/**
	 * Long toast centred on screen; used for every status message in this activity.
	 */
	public void showToast(String str) {
		Toast message = Toast.makeText(ResultActivity.this, str,
				Toast.LENGTH_LONG);
		message.setGravity(Gravity.CENTER, 0, 0);
		message.show();
	}

	/**
	 * Shown when a usage cap is reached: OK opens a store page through ACTION_VIEW, and CANCEL is
	 * handled by DismissDialogListener.
	 */
	public void showDialog(String message) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		alertDialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id=com.example.areami.pro"));
						startActivity(intent);
					}
				});
		alertDialogBuilder.setMessage(message);

		alertDialogBuilder.setNegativeButton("CANCEL", new DismissDialogListener(this));

		AlertDialog alertDialog = alertDialogBuilder.create();

		alertDialog.show();
	}

	/**
	 * Needs the ad unit id set first, which onCreate does; it is called only from onCreate in this
	 * class, so one ad is loaded per activity instance.
	 */
	public void requestInterstitial() {
		// Request for Interstitial Ad
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	/**
	 * Never waits for loading; if no ad is ready it only logs.
	 */
	public void showInterstitial() {
		// Show Interstitial Ad if it is Loaded
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();
		} else {
			Log.d("Main", "Interstitial ad is not loaded yet");
		}
	}
	
	/**
	 * Rebuilds the image view's drawing cache and stores its PNG bytes, at quality 100, on the
	 * shared state before saveArea runs; saveArea takes no arguments. A JSONException from
	 * saveArea is only printed, and the toast reports success either way.
	 */
	public void saveImage() {

	ByteArrayOutputStream saveStream = new ByteArrayOutputStream();
	areaImageView.buildDrawingCache();
	areaImageView.getDrawingCache().compress(Bitmap.CompressFormat.PNG, 100, saveStream);
	
	state.image = saveStream.toByteArray();
    AreaDatabaseHelper areaStorage = new AreaDatabaseHelper(this);
    
	try {
		areaStorage.saveArea();
	} catch (JSONException e) {
		e.printStackTrace();
	}
	
	showToast("File saved");
	}
	
	/**
	 * Writes two files into an areaMI folder on external storage, named with the same millisecond
	 * timestamp so the screenshot PNG and the details text pair up. screenshot must be set first,
	 * which onOptionsItemSelected does. The result of mkdirs, false also when the folder already
	 * exists, is not checked, so a folder that cannot be created shows up as the IOException from
	 * FileOutputStream.
	 */
	public void exportData() throws IOException {
		
		String time = String.valueOf(Calendar.getInstance().getTimeInMillis());
		
		File folder = new File(Environment.getExternalStorageDirectory() + File.separator + "areaMI");
		
		folder.mkdirs();
		
		//Export Image
		String fileName = "areaMI_"+time+".png";
		File image = new File(folder, fileName);
		
		FileOutputStream fOutput = new FileOutputStream(image);
		screenshot.compress(Bitmap.CompressFormat.PNG, 100,fOutput);
		fOutput.flush();
		fOutput.close();
		//Export text file
		String textFileName = "areaMI_"+time+".txt";
		File textFile = new File(folder,textFileName);
		FileOutputStream outputStream = new FileOutputStream(textFile);
	    
		// The writer uses the platform default charset.
		OutputStreamWriter out = new OutputStreamWriter(outputStream);
	    out.append(details);
	    out.close();
	    showToast("File's exported to sd/areaMI/");
		outputStream.flush();
		outputStream.close();
	    
	}
	
	/**
	 * Writes the screenshot to a fixed file name in areaMI/shared, so each share overwrites the
	 * previous image, then offers it with the details text through an ACTION_SEND chooser. The
	 * image is passed as a file URI built by Uri.fromFile.
	 */
	public void shareData() throws IOException {
		//Create save path
		File shareFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "areaMI" + File.separator + "shared");
		
		shareFolder.mkdirs();
		
		String shareFileName = "share_areaMI.png";
		File share_image = new File(shareFolder, shareFileName);
		
		FileOutputStream shareOutput = new FileOutputStream(share_image);
		screenshot.compress(Bitmap.CompressFormat.PNG, 100,shareOutput);
		shareOutput.flush();
		shareOutput.close();
		
	    Uri fileUri = Uri.fromFile(share_image);
		
	    Intent shareDataIntent = new Intent();
	    shareDataIntent.setAction(Intent.ACTION_SEND);
	    shareDataIntent.putExtra(Intent.EXTRA_TEXT, details);
	    shareDataIntent.setType("image/*");
	    shareDataIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
	    startActivity(Intent.createChooser(shareDataIntent, "Share areaMI data"));
	}
	
	@Override
	public void onBackPressed() {
	    // super runs first, so back navigation has begun before the ad is asked to show.
	    super.onBackPressed();
	    // Show Interstitial Ad
		showInterstitial();
	}
	
	/**
	 * Order matters: the ad is set up first so it has the whole visit to load, pointCount must be
	 * set before calculateResults reads it, and calculateResults comes last because it writes to
	 * the text views found just before it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_display_result);
		
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.banner_ad_unit_id));
		requestInterstitial();

		setupActionBar();

		/* Get area co-ordinates from AreaState class */

		state = AreaState.getInstance();
		// The scale factor is half of scaleSize. A value of 10 gives 5, so a stored point
		// (2,3) is treated as (10,15).
		scale = state.scaleSize / 2.0f;

		RelativeLayout areaLayout = (RelativeLayout) findViewById(R.id.layout_glSurface);
		RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

		// The first test covers a single outline, finished or not, with no hole, and uses every
		// point. The second covers a finished outline with a hole, where only the indices below
		// loopStartIndex belong to the outer loop. Any other flag combination leaves pointCount at
		// its default of 0.
		if ((state.firstLoopCompleted == false && state.drawInner == false && state.secondLoopCompleted == false)
				|| (state.firstLoopCompleted == true && state.secondLoopCompleted == false && state.drawInner == false)) {
			pointCount = points.size();
		} else if (state.firstLoopCompleted == true && state.drawInner == true) {
			pointCount = state.loopStartIndex;
		}

		areaImageView = new ImageView(getApplicationContext());
		areaImageView.setBackgroundColor(Color.WHITE);
		// Draw the area once into a bitmap shown by the ImageView
		drawBitmap = Bitmap.createBitmap(state.viewSize,state.viewSize,Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(drawBitmap);
		AreaView view = new AreaView(this,this);
		view.draw(canvas);

		areaImageView.setImageBitmap(drawBitmap);
		areaLayout.addView(areaImageView, relativeParams);

		// Display the results.
		resultView = (TextView) findViewById(R.id.result);
		coordinatesView = (TextView) findViewById(R.id.result_coordinate);
		scaleView = (TextView) findViewById(R.id.txt_value_scale);
		// Shows the raw scaleSize with its unit, not the halved factor used in the formulas.
		scaleView.setText(state.scaleSize + state.unit);
		
		saveControl = (ImageView) findViewById(R.id.save_control);
		downloadControl = (ImageView) findViewById(R.id.download_control);
		shareControl = (ImageView) findViewById(R.id.share_control);
		saveLayout = (RelativeLayout) findViewById(R.id.layout_save);
		downloadLayout = (RelativeLayout) findViewById(R.id.layout_download);
		shareLayout = (RelativeLayout) findViewById(R.id.layout_share);
		screenshotLayout = (RelativeLayout) findViewById(R.id.screenShotLayout);

		calculateResults();
	}
	
	/**
	 * Returning true lets the menu show; its items are handled in onOptionsItemSelected.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		
		// Inflate the menu items for use in the action bar
		 getMenuInflater().inflate(R.menu.results, menu);
		 return true;

	}
	
	/**
	 * Save, export and share are each capped by a counter on the shared state, below 10 for save
	 * and below 5 for the other two; at the cap each shows proMessage through showDialog. Save
	 * sets its saved flag and counts without checking success, since saveImage catches its own
	 * error. Items not matched go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled = true;
		int actionId = item.getItemId();
		if (actionId == R.id.action_save) {
			
			if (state.saveCount < 10){
				if(!(state.saved)){
					state.saved = true;
					saveImage();
					state.saveCount = state.saveCount + 1;
				}else{
					showToast("File already saved");
				}
			}else{
			
				showDialog(state.proMessage);
				
			}
			
		} else if (actionId == R.id.action_download) {
			
			// The exported flag is set before the attempt and cleared again if it fails.
			// exportCount grows only when exportData returns normally.
			if(state.exportCount < 5){
				if(!(state.exported)){
					state.exported = true;
					try {
						screenshot = captureView(screenshotLayout);
						exportData();
						state.exportCount = state.exportCount + 1;
					} catch (IOException e) {
						e.printStackTrace();
						state.exported = false;
						showToast("File could not be exported");
					}
				}else{
					showToast("File's already exported");
				}
			}else{
				
				showDialog(state.proMessage);
				
			}
			
		} else if (actionId == R.id.action_share) {
			// Share area app results
			
			if(state.shareCount < 5){
				
				// Share has no one-time flag, so it may repeat until shareCount reaches 5; the
				// count grows only when shareData returns normally, after the chooser has started.
				try {
					//Create screenshot
					screenshot = captureView(screenshotLayout);
					shareData();
					state.shareCount = state.shareCount + 1;
				} catch (IOException e) {
					e.printStackTrace();
					showToast("File could not be shared");
				}
			}else{
				
				showDialog(state.proMessage);
				
			}
			
		} else {
			handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}
	
    /**
     * Listeners are attached here, not in onCreate, so they are rebuilt each time the activity
     * becomes visible; each setOnTouchListener call replaces the earlier listener.
     */
    @Override
    protected void onStart() {
        super.onStart();
        
    	saveLayout.setOnTouchListener(new SaveButtonTouchListener(this));
    	downloadLayout.setOnTouchListener(new ExportButtonTouchListener(this));
    	shareLayout.setOnTouchListener(new ShareButtonTouchListener(this));
    }

    /**
     * Shows the up arrow and colours the bar from a string resource, which Color.parseColor must
     * read as a colour code or it throws IllegalArgumentException.
     */
    public void setupActionBar() {
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setNavigationMode(android.app.ActionBar.NAVIGATION_MODE_STANDARD);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(this
				.getString(R.string.color_teal500))));
	}

}
