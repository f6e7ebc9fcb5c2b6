/*
 * Draws one frame of a 3D rotating field of translucent rectangles that reacts to five envelope
 * values read from the sketch. Each display call first writes noise-driven pointer and rotation
 * values back to the sketch. It then eases its own five smoothed copies of env0 to env4 toward the
 * sketch's current values. Finally, for every in-use dot, it builds a nested chain of rotations
 * and translations and draws the shapes for the one layer selected by sketch.layers. Every push
 * here is matched by a pop before returning.
 */
package dev.stc.flux;

public class Flux
{
Main_Activity sketch;
/**
 * Eased copies of sketch.env0 to env4, kept across frames; they start at 0 and change only inside
 * display.
 */
float smoothedEnv0, smoothedEnv1, smoothedEnv2, smoothedEnv3, smoothedEnv4;
/**
 * Fraction of the remaining gap closed per call, so a jump from 0 to 100 reads 20, then 36, then
 * 48.8 over three frames.
 */
float easing = 0.2f;
/**
 * Scales every smoothed envelope before it feeds sizes, offsets and angles; at 0.5 an envelope of
 * 255 acts as 127.5.
 */
float mapper = 0.5f;

Flux(Main_Activity tempRef)
{
  this.sketch = tempRef;
}

/**
 * The easing advances one step per call, so the smoothing rate is tied to how often the sketch
 * calls this method.
 */
void display()
{
    long t=sketch.millis();
  // Processing noise returns values in 0 to 1, so the pointer coordinates span 0 to 160 and
  // rotaRandom spans 0 to 30; the offsets 12345 and 5555 sample separate regions so the three
  // values drift independently.
  float noiseSpeed=0.0002f;
  sketch.pointerPosX=sketch.noise(t*noiseSpeed)*160;
  sketch.pointerPosY=sketch.noise(12345+t*noiseSpeed)*160;
  sketch.rotaRandom=sketch.noise(5555+t*noiseSpeed)*30 ;

  float env0Target = sketch.env0;
  // The dead zone of 1.0 stops the update once the gap is small, so a smoothed value can rest up
  // to 1 unit from its target instead of creeping forever; the same rule repeats for all five
  // envelopes.
  float env0Diff = env0Target - smoothedEnv0;
  if (Main_Activity.abs(env0Diff) > 1.0f) {
    smoothedEnv0 += easing * env0Diff;
  }
  float env1Target = sketch.env1;
  float env1Diff = env1Target- smoothedEnv1;
  if (Main_Activity.abs(env1Diff) > 1.0f) {
    smoothedEnv1 += easing * env1Diff;
  }
  float env2Target = sketch.env2;
  float env2Diff = env2Target - smoothedEnv2;
  if (Main_Activity.abs(env2Diff) > 1.0f) {
    smoothedEnv2 += easing * env2Diff;
  }
  float env3Target = sketch.env3;
  float env3Diff = env3Target - smoothedEnv3;
  if (Main_Activity.abs(env3Diff) > 1.0f) {
    smoothedEnv3 += easing * env3Diff;
  }
  float env4Target = sketch.env4;
  float env4Diff = env4Target - smoothedEnv4;
  if (Main_Activity.abs(env4Diff) > 1.0f) {
    smoothedEnv4 += easing * env4Diff;
  }

    // Only dots flagged in dotsInuse are drawn, and each gets its own matrix scope so its
    // transforms do not leak into the next dot.
    for (int i = 0; i < sketch.MAX_DOTS; i++) {
       if(sketch.dotsInuse[i]){
   sketch.pushMatrix();
        // j starts at 1 and steps by 5 up to 5*MAX_DOTS, which gives exactly MAX_DOTS passes (for
        // MAX_DOTS 10: j = 1, 6, ..., 46); j itself is not used in the body.
        for (int j=1; j <= sketch.MAX_DOTS* 5; j+=5) {
           // These Y and Z rotations sit outside the per-pass push, so they accumulate: pass n is
           // rotated n times by rotatory and rotatorz.
           sketch.rotateY(sketch.rotatory);
          sketch.rotateZ(sketch.rotatorz);
          sketch.pushMatrix();
          // The rotateX and both translates below are also outside any per-step push, so every
          // step builds on the previous one and the 5*MAX_DOTS shapes form a twisting chain
          // instead of overlapping at one spot.
          for (int k = 0; k < sketch.MAX_DOTS * 5; k++) {
           sketch.rotateX(sketch.rotatorx);
           sketch.fill(255, Main_Activity.map(k, 0, sketch.MAX_DOTS*5, 0, 255));
           sketch.noStroke();
            // Each step moves along z by 10 minus 40 times stateValue; with stateValue 1 that is
            // -30 per step. The x offset on the next line scales with the dot index, so dot 0 gets
            // none.
            sketch.translate(0,0,(-sketch.stateValue*40)+10);
           sketch.translate((sketch.dotsY[i] * (i) * 0.005f) ,sketch.dotsX[i] + (Main_Activity.sin(sketch.counter)*sketch.pulseWidth));
          // Isolates the per-shape translate and rotate below so they do not feed into the next
          // step's chain.
          sketch.pushMatrix();
      // Only the branch matching layers draws, and any other value draws nothing here. Each branch
      // draws in CENTER rect mode and restores CORNER at its end.
      if(sketch.layers == 4) {
       sketch.rectMode(Main_Activity.CENTER);
       sketch.translate(Main_Activity.sin(sketch.counter * k * 0.08f) * (sketch.pulseWidth + 1) * 10,0,0);
       // Maps the scaled envelope from 0..255 onto 0..180 degrees without clamping; smoothedEnv4
       // of 200 gives 100, about 70.6 degrees.
       sketch.rotateZ(Main_Activity.radians(Main_Activity.map(smoothedEnv4*mapper, 0, 255, 0, 180)));
       sketch.fill(255, 120);
       // Layer 4 draws two squares of side 1 plus half the scaled envelope, the second shifted
       // down by 40 to 50 units depending on the envelope.
       sketch.rect(0, 0, 1+Main_Activity.abs(smoothedEnv4*mapper/2), 1+Main_Activity.abs(smoothedEnv4*mapper/2));
       sketch.translate(0, Main_Activity.map(smoothedEnv4*mapper, 0, 255, 40, 50),0);
       sketch.rect(0, 0, 1+Main_Activity.abs(smoothedEnv4*mapper/2),1+Main_Activity.abs(smoothedEnv4*mapper/2));
       sketch.fill(255, Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,40,100)/4);
       // filterValues is read cyclically by k modulo SOUNDMODULES; a value of 9500 maps to a size
       // of 10, so this rectangle is 10 plus the scaled envelope wide and its corner sits at -5
       // plus the same envelope term.
       sketch.rect((-Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)/2)+smoothedEnv4*mapper, (-Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)/2)+smoothedEnv4*mapper, Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)+smoothedEnv4*mapper, Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)+smoothedEnv4*mapper);
       sketch.fill(255, Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,40,100)/4);
       sketch.rectMode(Main_Activity.CORNER);
          }
      if(sketch.layers == 0) {
       sketch.rectMode(Main_Activity.CENTER);
       sketch.translate(Main_Activity.sin(sketch.counter * k * 0.08f) * (sketch.pulseWidth + 1) * 10,0,0);
       sketch.rotateZ(Main_Activity.radians(Main_Activity.map(smoothedEnv0*mapper, 0, 255, 0, 180)));
       sketch.fill(255, 120);
       // Layers 0 to 3 share one shape: a bar 3 wide and 3 plus the scaled envelope tall, repeated
       // lower down, then a filter-sized square whose alpha is half of 40..240 plus the envelope
       // term.
       sketch.rect(0, 0, 3,3+Main_Activity.abs(smoothedEnv0*mapper));
       sketch.translate(0, Main_Activity.map(smoothedEnv0*mapper, 0, 255, 40, 50),0);
       sketch.rect(0, 0, 3, 3+Main_Activity.abs(smoothedEnv0*mapper));
       sketch.fill(255, (Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,40,240)/2)+smoothedEnv0*mapper);
       sketch.rect((-Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)/2)+smoothedEnv0*mapper, (-Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)/2)+smoothedEnv0*mapper, Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)+smoothedEnv0*mapper, Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)+smoothedEnv0*mapper);
       sketch.rectMode(Main_Activity.CORNER);
  }
          if(sketch.layers == 1) {
       sketch.rectMode(Main_Activity.CENTER);
       sketch.translate(Main_Activity.sin(sketch.counter * k * 0.08f) * (sketch.pulseWidth + 1) * 10,0,0);
       sketch.rotateZ(Main_Activity.radians(Main_Activity.map(smoothedEnv1*mapper, 0, 255, 0, 180)));
       sketch.fill(255, 120);
       sketch.rect(0, 0, 3, 3+Main_Activity.abs(smoothedEnv1*mapper));
       sketch.translate(0, Main_Activity.map(smoothedEnv1*mapper, 0, 255, 40, 50), 0);
       sketch.rect(0, 0, 3, 3+Main_Activity.abs(smoothedEnv1*mapper));
       sketch.fill(255, (Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,40,240)/2)+smoothedEnv1*mapper);
       sketch.rect((-Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)/2)+smoothedEnv1*mapper, (-Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)/2)+smoothedEnv1*mapper, Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)+smoothedEnv1*mapper, Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)+smoothedEnv1*mapper);
       sketch.rectMode(Main_Activity.CORNER);
}
          if(sketch.layers == 2) {
       sketch.rectMode(Main_Activity.CENTER);
       sketch.translate(Main_Activity.sin(sketch.counter * k * 0.08f) * (sketch.pulseWidth + 1) * 10,0,0);
       sketch.rotateZ(Main_Activity.radians(Main_Activity.map(smoothedEnv2*mapper, 0, 255, 0, 180)));
       sketch.fill(255, 120);
       sketch.rect(0, 0, 3, 3+Main_Activity.abs(smoothedEnv2*mapper));
       sketch.translate(0, Main_Activity.map(smoothedEnv2*mapper, 0, 255, 40, 50), 0);
       sketch.rect(0, 0, 3, 3+Main_Activity.abs(smoothedEnv2*mapper));
       sketch.fill(255, (Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,40,240)/2)+smoothedEnv2*mapper);
       sketch.rect((-Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)/2)+smoothedEnv2*mapper, (-Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)/2)+smoothedEnv2*mapper, Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)+smoothedEnv2*mapper, Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)+smoothedEnv2*mapper);
       sketch.rectMode(Main_Activity.CORNER);
}
          if(sketch.layers == 3) {
       sketch.rectMode(Main_Activity.CENTER);
       sketch.translate(Main_Activity.sin(sketch.counter * k * 0.08f) * (sketch.pulseWidth + 1) * 10,0,0);
       sketch.rotateZ(Main_Activity.radians(Main_Activity.map(smoothedEnv3*mapper, 0, 255, 0, 180)));
       sketch.fill(255, 120);
       sketch.rect(0, 0, 3, 3+Main_Activity.abs(smoothedEnv3*mapper));
       sketch.translate(0, Main_Activity.map(smoothedEnv3*mapper, 0, 255, 40, 50), 0);
       sketch.rect(0, 0, 3, 3+Main_Activity.abs(smoothedEnv3*mapper));
       sketch.fill(255, (Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,40,240)/2)+smoothedEnv3*mapper);
       sketch.rect((-Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)/2)+smoothedEnv3*mapper, (-Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)/2)+smoothedEnv3*mapper, Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)+smoothedEnv3*mapper, Main_Activity.map(sketch.filterValues[k%sketch.SOUNDMODULES],0,19000,0,20)+smoothedEnv3*mapper);
       sketch.rectMode(Main_Activity.CORNER);
}
          sketch.popMatrix();
       // counter advances once per inner step, so per frame it grows by pulseSpeed times
       // 5*MAX_DOTS*MAX_DOTS for every in-use dot, and the sine offsets vary along the chain as
       // well as over time.
       sketch.counter+=sketch.pulseSpeed;
          }
          // Undoes this pass's X rotations and translations but not its Y and Z rotations, which
          // carry into the next pass.
          sketch.popMatrix();
          }
    // Restores the matrix from before this dot, discarding the accumulated Y and Z rotations.
    sketch.popMatrix();
        }
    }
}
}
