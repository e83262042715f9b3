/*
 * Builds three floating Planet images from drawable and dimension resources and draws them
 * together. Each planet reads its size, left and top in pixels from its own dimension entries and
 * starts at a different phase, π, π/2 and π/4, so the three bob out of step. Draw order follows
 * insertion order, so the third planet paints over the first two where they overlap.
 */
package com.dalroria.android.guide.component;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import com.dalroria.android.R;

import java.util.ArrayList;

public class Planets {

    /**
     * Capacity 3 matches the three planets added in initPlanets.
     */
    private ArrayList<Planet> planets = new ArrayList<>(3);

    private int mWidth, mHeight;

    private Context mCtx;

    public Planets(Context ctx, int width, int height) {
        mCtx = ctx;
        mWidth = width;
        mHeight = height;
        initPlanets();
    }

    private void initPlanets() {

        {
            int size = mCtx.getResources().getDimensionPixelSize(R.dimen.new_guide_float_planet1_size);
            int x = mCtx.getResources().getDimensionPixelSize(R.dimen.new_guide_float_planet1_left);
            int y = mCtx.getResources().getDimensionPixelSize(R.dimen.new_guide_float_planet1_top);
            // Start phase π places this planet at the top of its bob on the first draw.
            Planet planet = new Planet(BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.new_guide_float1), size, x, y, (float) Math.PI);
            planets.add(planet);
        }

        {
            int size = mCtx.getResources().getDimensionPixelSize(R.dimen.new_guide_float_planet2_size);
            int x = mCtx.getResources().getDimensionPixelSize(R.dimen.new_guide_float_planet2_left);
            int y = mCtx.getResources().getDimensionPixelSize(R.dimen.new_guide_float_planet2_top);
            Planet planet = new Planet(BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.new_guide_float2), size, x, y, (float) (Math.PI / 2));
            planets.add(planet);
        }

        {
            int size = mCtx.getResources().getDimensionPixelSize(R.dimen.new_guide_float_planet3_size);
            int x = mCtx.getResources().getDimensionPixelSize(R.dimen.new_guide_float_planet3_left);
            int y = mCtx.getResources().getDimensionPixelSize(R.dimen.new_guide_float_planet3_top);
            Planet planet = new Planet(BitmapFactory.decodeResource(mCtx.getResources(), R.drawable.new_guide_float3), size, x, y, (float) (Math.PI / 4));
            planets.add(planet);
        }

    }

    public void draw(Canvas canvas) {
        // Each call advances every planet's bob by one step, so the animation speed depends on how
        // often this runs.
        for (Planet planet : planets) {
            planet.draw(canvas);
        }
    }

}
