/*
 * Checks the Result screen's figures for drawn shapes: area, centroidal second moments and product
 * of inertia in inches on the default 2.0 inch scale, along with the listed points and the filled
 * area image. Native graphics mode gives the bitmap real pixels to read. It also checks the toasts
 * that stop calculation before a loop is closed.
 */
package com.bellemex.apps.momentofinnertia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellemex.apps.app02_momentofinnertia.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ResultTest {
    MainActivity main;
    DrawFragment draw;

    @Before
    public void openDrawScreen() {
        main = App.launch().get();
        draw = App.drawScreen(main);
    }

    /**
     * Reads the number after "name : " in the result text; the full text is the failure message,
     * so a missing figure shows what was there.
     */
    static float value(ResultActivity result, String name) {
        String text = ((TextView) result.findViewById(R.id.result)).getText().toString();
        Matcher m = Pattern.compile(name + " : (\\S+)").matcher(text);
        assertTrue(text, m.find());
        return Float.parseFloat(m.group(1));
    }

    @Test
    public void rectangleAboutItsCentroid() {
        // 1 by 0.5 inch, off the origin: A = 0.5, Ix = b h^3 / 12, Iy = h b^3 / 12, Ixy = 0
        App.loop(draw, 0f, 0f, 1f, 0f, 1f, 0.5f, 0f, 0.5f);
        ResultActivity result = App.calculate(main);
        assertEquals(0.5f, value(result, "Area"), 1e-6f);
        // 1 * 0.5^3 / 12 = 0.0104167 is shown to three figures as 1.04e-2, and the tolerance
        // compares against that rounded text.
        assertEquals(1.04e-2f, value(result, "Ix cg"), 1e-6f);
        // 0.5 * 1^3 / 12 = 0.041667 is shown as 4.17e-2.
        assertEquals(4.17e-2f, value(result, "Iy cg"), 1e-6f);
        assertEquals(0f, value(result, "Ixy cg"), 1e-6f);
        String text = ((TextView) result.findViewById(R.id.result)).getText().toString();
        // The units carry superscript two and superscript four.
        assertTrue(text.contains("inch\u00B2") && text.contains("inch\u2074"));
        String points = ((TextView) result.findViewById(R.id.result_coordinate)).getText().toString();
        assertTrue(points, points.contains("X :1.0   Y :0.5"));
        assertEquals("2.0 inch", ((TextView) result.findViewById(R.id.txt_value_scale)).getText().toString());
        // the drawn area fills the rectangle and nothing outside it
        Bitmap area = ((BitmapDrawable) ((ImageView) ((ViewGroup) result.findViewById(R.id.layout_glSurface))
                .getChildAt(0)).getDrawable()).getBitmap();
        int teal = result.getResources().getColor(R.color.color_teal500);
        // A pixel inside the rectangle has the fill colour, and one outside does not.
        assertEquals(teal, area.getPixel(240, 120));
        assertTrue(area.getPixel(120, 100) != teal);
    }

    @Test
    public void squareWithSquareHole() {
        // 1.2 square centred on the origin less a 0.4 square hole from (0, 0), drawn clockwise:
        // A = 1.28, centroid -0.16 * 0.2 / 1.28 = -0.025 on both axes,
        // Ix = Iy = 1.2^4 / 12 - (0.4^4 / 12 + 0.16 * 0.2^2) - 1.28 * 0.025^2 = 0.16347,
        // Ixy = 0 - 0.16 * 0.2 * 0.2 - 1.28 * 0.025^2 = -0.0072
        App.loop(draw, -0.6f, -0.6f, 0.6f, -0.6f, 0.6f, 0.6f, -0.6f, 0.6f);
        App.loop(draw, 0f, 0f, 0f, 0.4f, 0.4f, 0.4f, 0.4f, 0f);
        ResultActivity result = App.calculate(main);
        assertEquals(1.28f, value(result, "Area"), 1e-6f);
        // 0.16347 is shown as 0.163.
        assertEquals(0.163f, value(result, "Ix cg"), 1e-6f);
        assertEquals(0.163f, value(result, "Iy cg"), 1e-6f);
        assertEquals(0.0072f, value(result, "Ixy cg"), 1e-6f);
        String points = ((TextView) result.findViewById(R.id.result_coordinate)).getText().toString();
        // The points of the hole are listed under their own heading.
        assertTrue(points, points.contains("Inner geometry"));
    }

    @Test
    public void calculateNeedsAClosedLoop() {
        App.press(draw.calcButton);
        assertEquals("No co-ordinates available", ShadowToast.getTextOfLatestToast());
        App.tap(draw, 0f, 0f);
        App.tap(draw, 0.5f, 0f);
        App.press(draw.calcButton);
        // Two points enclose no area.
        assertEquals("Invalid geometry", ShadowToast.getTextOfLatestToast());
        App.tap(draw, 0.5f, 0.5f);
        App.press(draw.calcButton);
        // Three points that do not end on the first are still an open loop.
        assertEquals("Please complete the loop", ShadowToast.getTextOfLatestToast());
        // tapping the first point again closes the loop
        App.tap(draw, 0f, 0f);
        ResultActivity result = App.calculate(main);
        // The closing tap adds no point.
        assertEquals(3, AreaState.points.size());
        // The triangle (0,0), (0.5,0), (0.5,0.5) has area 0.5 * 0.5 / 2 = 0.125.
        assertEquals(0.125f, value(result, "Area"), 1e-6f);
    }
}
