/*
 * Wraps another PathIterator and yields a thinner path. next0 skips line-to points that lie within
 * sparsity of the point just left. next skips runs of line-tos whose points stay within flatness
 * of the straight chord, and keeps the run's last endpoint as a held point. The held point is
 * replayed as a SEG_LINETO through currentSegment and isDone before the source advances again.
 */
package com.tf.thinkdroid.scribblepad;

import java.awt.geom.PathIterator;

class OptimizingPathIterator implements PathIterator {
  
  private final PathIterator src;
  private final float sparsity, flatness;
  
  /**
   * True while a run's final endpoint, stored in holdX and holdY, is reported in place of the
   * source's current segment.
   */
  private boolean hold;
  private float holdX, holdY;
  
  OptimizingPathIterator(PathIterator src, float sparsity, float flatness) {
    if (sparsity < 0) throw new IllegalArgumentException("Sparsity must be >= 0");
    if (flatness < 0) throw new IllegalArgumentException("Flatness must be >= 0");
    
    this.src = src;
    this.sparsity = sparsity;
    this.flatness = flatness;
    hold = false;
  }
  
  /**
   * Returns the squared perpendicular distance of p from the line through a and b, computed as
   * |B|² minus the squared projection onto A, clamped because rounding can go slightly negative.
   */
  private static double distanceFromLineToPoint(double a0, double a1,
                                                double b0, double b1,
                                                double p0, double p1) {
    
    double A0 = b0 - a0;
    double A1 = b1 - a1;
    
    double B0 = p0 - a0;
    double B1 = p1 - a1;
    
    double dot = B0 * A0 + B1 * A1;
    double len_sq = A0 * A0 + A1 * A1;
    
    double dist = B0 * B0 + B1 * B1 - dot * dot / len_sq;
    
    return dist < 0.0 ? 0.0 : dist;
  }
  
  private static float distanceFromPointToPoint(float a0, float a1, float b0, float b1) {
    
    float delta0 = b0 - a0;
    float delta1 = b1 - a1;
    
    return (float) Math.sqrt(delta0 * delta0 + delta1 * delta1);
  }
  
  /**
   * <p>Move to the next segment, skipping line segments that end no farther
   * than <code>sparsity</code> from the current point.</p>
   * 
   * <p>Nothing is skipped if current segment is <code>SEG_CLOSE</code></p>
   */
  private void next0() {
    
    if (sparsity > 0.0f) {
      float[] coords = new float[6];
      
      if (currentSegment(coords) == SEG_CLOSE) {
        
        next1();
      }
      else {
        float x0, y0;
        
        next1();
        x0 = coords[0];
        y0 = coords[1];
        
        while (!isDone() && currentSegment(coords) == SEG_LINETO) {
          
          // After one required step, each following line-to within sparsity of the starting point
          // is skipped; for example, with sparsity 2 from (0,0), (1,1) is skipped and (3,0) stops
          // the loop.
          if (distanceFromPointToPoint(x0, y0, coords[0], coords[1]) > sparsity) {
            break;
          }
          
          next1();
        }
      }
    }
    else {
      next1();
    }
  }
  
  /**
   * <p>Move to the next segment.</p>
   * 
   * <p>Releases the held point instead of advancing if one is held</p>
   */
  private void next1() {
    
    if (hold) {
      hold = false;
    }
    else {
      src.next();
    }
  }
  
  /*** Overrides ***/
  
  @Override
  public int currentSegment(double[] coords) {
    
    // A held point always reports as a line-to and fills only the first two coordinates.
    if (hold) {
      coords[0] = holdX;
      coords[1] = holdY;
      
      return SEG_LINETO;
    }
    else {
      return src.currentSegment(coords);
    }
  }
  
  @Override
  public int currentSegment(float[] coords) {
    
    if (hold) {
      coords[0] = holdX;
      coords[1] = holdY;
      
      return SEG_LINETO;
    }
    else {
      return src.currentSegment(coords);
    }
  }
  
  @Override
  public int getWindingRule()
  { return src.getWindingRule(); }
  
  @Override
  public boolean isDone() {
    // The source may already be exhausted while a held point still waits to be emitted.
    return !hold && src.isDone();
  }
  
  @Override
  public void next() {
    
    if (!isDone()) {
      
      if (flatness > 0.0f) {
        float[] coords = new float[6];
        
        if (currentSegment(coords) == SEG_CLOSE) {
          
          next0();
        }
        else {
          next0();
          
          if (!isDone()) {
            float x0, y0;
            float end0, end1;
            
            x0 = coords[0];
            y0 = coords[1];
            
            if (currentSegment(coords) == SEG_LINETO) {
              
              // Each line-to end is tentatively skipped until the following point deviates more
              // than flatness from the chord starting at (x0,y0), or the path ends or changes
              // segment type; that last end is then held so it is still emitted.
              do {
                end0 = coords[0];
                end1 = coords[1];
                
                next0();
                
                if (!isDone()) {
                  
                  if (currentSegment(coords) == SEG_LINETO) {
                    hold = distanceFromLineToPoint(x0, y0, coords[0], coords[1], end0, end1) > flatness;
                  }
                  else {
                    hold = true;
                  }
                }
                else {
                  hold = true;
                }
              }
              while (!hold);
              
              holdX = end0;
              holdY = end1;
            }
          }
        }
      }
      else {
        next0();
      }
    }
  }
}
