/*
 * Animates one star that starts at the left edge at a random height inside the background strip
 * and moves at a fixed speed toward the surface centre, leaving a particle trail. Each draw emits
 * 100 particles around the star into a fixed ring of 450 reused Particle objects, updates and
 * draws the live ones, then moves the star; when it reaches the centre mStatus drops to 0. A
 * separate RippleDrawer, drawn through drawTrail, is tied to this star.
 */
package com.dalroria.android.guide.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.dalroria.android.R;

import java.util.LinkedList;

public class Star {

    private int color;

    private float speed;

    public float x, y;

    public float startX,startY;

    private float centerX, centerY;

    private int size = 8;

    private LinkedList<Particle> particles = new LinkedList<>();

    private Paint mPaint = new Paint();

    private Paint trailPaint = new Paint();

    private GuideBackground background;

    private RippleDrawer trail;

    private int surfaceWidth;

    private int surfaceHeight;

    private StarPool starPool;

    /**
     * 0 :stoped
     * 1 :running
     */
    public int mStatus;

    public Star(Context ctx, int color, int surfaceWidth, int surfaceHeight, EarthSprite earthSprite, GuideBackground background) {
        this.size = ctx.getResources().getDimensionPixelSize(R.dimen.new_guide_star_size);
        this.color = color;
        this.background = background;
        this.surfaceWidth = surfaceWidth;
        this.surfaceHeight = surfaceHeight;
        mPaint.setColor(this.color);
        trailPaint.setColor(this.color);
        this.initPosition();
        starPool = new StarPool();
        mStatus = 1;
        trail = new RippleDrawer(color, surfaceWidth, surfaceHeight, this, earthSprite);
    }

    private void initPosition() {
        x = 0;
        // Range is 20 to backgroundHeight - 40; if the background's onInit has not run the height
        // is 0, randomInRange sees a negative end and y becomes 0.
        y = RandomUtils.randomInRange(20, background.getBackgroundHeight() - 40);
        startX = x;
        startY = y;
        centerX = this.surfaceWidth / 2;
        centerY = this.surfaceHeight / 2;
        // Speed is 15.00 to 18.00 pixels per draw, in steps of 0.01.
        speed = RandomUtils.randomInRange(1500, 1800) / 100.0f;
    }

    public void draw(Canvas canvas) {
        //画出尾迹
        emitParticles();
        // Particles are emitted and drawn at the star's position before this frame's move.
        drawFade(canvas);

        float dx = centerX - x;
        float dy = centerY - y;
        float distance = (float) Math.sqrt(dx * dx + dy * dy);
        // Unit vector toward the centre, so the star travels a straight line at constant speed
        // whatever its start height.
        float unitX = dx / distance;
        float unitY = dy / distance;
        this.x += unitX * speed;
        this.y += unitY * speed;

        // Snaps to the centre once the remaining gap on an axis is no larger than that axis's
        // step, which stops the star overshooting and oscillating around the target.
        if (Math.abs(x - centerX) <= Math.abs(unitX * speed)) {
            x = centerX;
        }
        if (Math.abs(y - centerY) <= Math.abs(unitY * speed)) {
            y = centerY;
        }

        canvas.drawCircle(x, y, size, mPaint);

        // Arrival is judged with a 0.0001 tolerance, which the snapping above makes reachable.
        boolean arrived = RandomUtils.nearlyEqual(x, centerX) && RandomUtils.nearlyEqual(y, centerY);
        if (arrived) {
            mStatus = 0;
        }
    }

    public void drawTrail(Canvas canvas) {
        if (trail != null) {
            trail.draw(canvas);
        }
    }


    private void drawFade(Canvas canvas) {
        starPool.drawParticles(canvas, trailPaint);
    }

    private void emitParticles() {
        int maxCount = 100;
        for (int i = 0; i < maxCount; ++i) {
            Particle particle = starPool.nextParticle();
            // Offsets by -size..size: randomInRange gives 0..2*size, then size is subtracted.
            particle.x = x + RandomUtils.randomInRange(0, 2 * size) - size;
            particle.y = y + RandomUtils.randomInRange(0, 2 * size) - size;
            particle.isAlive = true;
            particle.live = 0;
        }
    }

    public static class StarPool {
        /**
         * Ring buffer: at 100 emissions per draw the 450 slots are reused after four or five
         * draws, so an emitted particle is overwritten before it reaches 25 updates.
         */
        private Particle[] particles = new Particle[450];
        private int cursor;

        public StarPool() {
            for (int i = 0; i < particles.length; ++i) {
                particles[i] = new Particle();
            }
            cursor = 0;
        }

        public void drawParticles(Canvas canvas, Paint paint) {
            Particle[] ps = particles;
            for (Particle p : ps) {
                if (p.isAlive) {
                    p.update();
                    p.draw(canvas, paint);
                }
            }
        }

        public Particle nextParticle() {
            // The cursor only grows; the modulo maps it back onto the array, overwriting the
            // oldest particle.
            Particle p = particles[cursor++ % particles.length];
            return p;
        }
    }

    public static class Particle {
        float x;
        float y;

        float dx, dy;

        int live;

        boolean isAlive = false;

        public void update() {
            if (!isAlive) {
                return;
            }
            // Random jitter of -1 to 1 pixel on each axis per update.
            dx = (float) Math.random() * 2 - 1;
            dy = (float) Math.random() * 2 - 1;
            x += dx;
            y += dy;
            ++live;
            // A particle dies after 25 updates unless it is re-emitted first, which resets live to
            // 0.
            if (live >= 25) {
                isAlive = false;
            }
        }

        public void draw(Canvas canvas, Paint paint) {
            if (!isAlive) {
                return;
            }
            // Alpha fades linearly with age; update runs before draw, so live is at least 1,
            // giving 244 at live 1 and 153 at live 10.
            paint.setAlpha((int) ((25 - live) / 25.f * 255));
            canvas.drawPoint(x, y, paint);
        }
    }
}
