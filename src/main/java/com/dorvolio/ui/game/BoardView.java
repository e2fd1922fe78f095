/*
 * Draws a board game on an Android view and turns touches into taps, piece drags, pans, flings and
 * two-finger zooms. The camera position and scale (offsetX, offsetY, scale) ease a little towards
 * their targets (targetX, targetY, targetScale) on each frame, and the touch handlers, zoomTo and
 * computeScroll only move the targets. Board data, selection sets and the shared paints live in
 * the BoardState passed to the constructor, and taps are handed back to it through onSquareTapped.
 * loadBitmaps must run before the first onDraw, because onDraw draws boardDrawable and
 * moveHintIcon without null checks. onDraw keeps calling invalidate while a piece, the camera or a
 * pulsing marker is still moving.
 */
package com.dorvolio.ui.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import com.dorvolio.net.Logger;

import java.util.ArrayList;

final class BoardView extends View {
   /**
    * Pan target in board coordinates, the board point that should end up at the view's center;
    * offsetX and offsetY chase it in onDraw.
    */
   float targetX;
   float targetY;
   float offsetX;
   float offsetY;
   /**
    * Starts just below targetScale, so the first frame runs the camera step, which also clamps the
    * targets into range.
    */
   float scale;
   float maxScale;
   float targetScale;
   /**
    * Holds one of the MODE_* values below; it moves from idle to press on a down, and a later move
    * or second finger turns it into pan, drag or zoom.
    */
   private int touchMode;
   private float downX;
   private float downY;
   private float prevX;
   private float prevY;
   private float prevFinger0X;
   private float prevFinger0Y;
   private float prevFinger1X;
   private float prevFinger1Y;
   private float pinchBaseDistance;
   private float prevPinchDistance;
   private int MODE_IDLE;
   private int MODE_PRESS;
   private int MODE_PAN;
   private int MODE_DRAG;
   private int MODE_ZOOM;
   private final Matrix matrix;
   int lightColor;
   int highlightColor;
   int greenColor;
   int gridColor;
   int dotColor;
   int markerColor;
   BitmapDrawable boardDrawable;
   Bitmap markerIcon;
   Bitmap targetIcon;
   Bitmap moveHintIcon;
   Bitmap checkIcon;
   Bitmap toIcon;
   Bitmap fromIcon;
   Bitmap ghostIcon;
   /**
    * Pulse values, recomputed from the clock in each onDraw: a phase from 0 to 1 over each second,
    * a rotation angle from 0 to 359, and an alpha from 0 to 254.
    */
   int pulseAngle;
   float pulsePhase;
   int pulseAlpha;
   BitmapDrawable gridDrawable;
   /**
    * pressedSquare is the piece under the first touch, hitSquare the square directly under the
    * last pickSquare point, and dropSquare the square the dragged piece would land on.
    */
   BoardSquare pressedSquare;
   BoardSquare hitSquare;
   BoardSquare dropSquare;
   private Scroller scroller;
   /**
    * Time of the previous frame; onDraw divides the gap since then by animDuration to size each
    * easing step.
    */
   long lastFrameTime;
   float animDuration;
   float lastTouchY;
   float lastTouchX;
   private VelocityTracker velocityTracker;
   final BoardState game;

   public BoardView(BoardState boardState, Context context) {
      super(context);
      this.scale = 0.99F;
      this.maxScale = 2.0F;
      this.targetScale = 1.0F;
      this.MODE_IDLE = 0;
      this.MODE_PRESS = 1;
      this.MODE_PAN = 2;
      this.MODE_DRAG = 3;
      this.MODE_ZOOM = 4;
      this.matrix = new Matrix();
      this.lightColor = Color.RED;
      this.highlightColor = 1157562368;
      this.greenColor = Color.GREEN;
      this.gridColor = -9279402;
      this.dotColor = 1140915968;
      this.markerColor = 1157627648;
      this.pulseAngle = 0;
      this.pulsePhase = 0.0F;
      this.pulseAlpha = 0;
      this.animDuration = 50.0F;
      this.game = boardState;
      if (this.velocityTracker == null) {
         this.velocityTracker = VelocityTracker.obtain();
      }

   }

   /**
    * Integer halving puts a bitmap 33 pixels wide at x - 16.
    */
   private void drawBitmapCentered(Canvas canvas, float x, float y, Bitmap bitmap) {
      canvas.drawBitmap(bitmap, x - (float)(bitmap.getWidth() / 2), y - (float)(bitmap.getHeight() / 2), this.game.strokePaint);
   }

   private void drawSquareHighlight(Canvas canvas, int color, BoardSquare square) {
      this.game.fillPaint.setColor(color);
      // The rectangle begins one pixel above and left of the square's target position and ends at
      // its far edge.
      float left = square.targetX - 1.0F;
      float top = square.targetY - 1.0F;
      float right = square.targetX + square.width;
      float bottom = square.targetY + square.height;
      canvas.drawRect(left, top, right, bottom, this.game.fillPaint);
      Logger.debug(">>>>>>>>>>>>>>>>>>>>>>>> location " + (square.targetX - 1.0F) + " " + (square.targetY - 1.0F));
   }

   /**
    * The shared strokePaint is set back to full alpha afterwards, so later bitmaps drawn with it
    * are not faded.
    */
   private void drawBitmapWithAlpha(Canvas canvas, Bitmap bitmap, float x, float y, int alpha) {
      float left = x - (float)(bitmap.getWidth() / 2);
      float top = y - (float)(bitmap.getHeight() / 2);
      this.game.strokePaint.setAlpha(alpha);
      canvas.drawBitmap(bitmap, left, top, this.game.strokePaint);
      this.game.strokePaint.setAlpha(255);
   }

   /**
    * Takes a point in board coordinates and returns the square to act on, or null. The point is
    * stored in lastTouchX and lastTouchY, and the square directly under it in hitSquare.
    */
   private BoardSquare pickSquare(float x, float y) {
      this.lastTouchX = x;
      this.lastTouchY = y;
      // Removes the grid inset and board origin, then for a flipped board mirrors the point: with
      // 8 columns 40 wide, a local x of 10 becomes 320 - 10 = 310, which falls in column 7.
      float localX = x - (float)this.game.gridInset - (float)this.game.originX;
      float localY = y - (float)this.game.gridInset - (float)this.game.originY;
      if (this.game.flipped) {
         localX = (float)(this.game.squares[0].length * this.game.nodeWidth - localX);
         localY = (float)(this.game.squares.length * this.game.nodeHeight - localY);
      }

      this.hitSquare = this.squareAt(localX, localY);
      BoardSquare selected;
      // The neighbour search below only runs while a square is pending and atlas.flipped is set;
      // otherwise the square directly under the point is returned, even when it is null.
      if (this.game.pendingSquare != null && BoardState.atlas.flipped) {
         if (this.hitSquare != null) {
            if (!BoardState.atlas.flipped) {
               return this.hitSquare;
            }

            if (this.game.pendingSquare != null && this.game.highlightedSquares.contains(this.hitSquare)) {
               return this.hitSquare;
            }

            if (this.game.moveTargets.containsKey(this.hitSquare)) {
               return this.hitSquare;
            }
         }

         // Collect the squares around the touch point and pick the closest one that accepts it.
         ArrayList touched = new ArrayList();
         // Probes a 3 by 3 pattern of points half a square apart around the touch, so squares next
         // to the one under the finger become candidates too.
         float dx = (float)((double)this.game.nodeWidth / (double)2.0F);
         float dy = (float)((double)this.game.nodeHeight / (double)2.0F);

         for(int i = -1; i < 2; ++i) {
            for(int j = -1; j < 2; ++j) {
               BoardSquare s = this.squareAt(localX + (float)i * dx, localY + (float)j * dy);
               if (s != null && !touched.contains(s)) {
                  touched.add(s);
                  // The speed field is used here as a scratch sort key, a distance from the touch
                  // point worked out from the square's row and column.
                  s.speed = (float)Math.hypot((double)(s.row * this.game.nodeWidth) - (double)localX, (double)(s.column * this.game.nodeHeight) - (double)localY);
               }
            }
         }

         // A partial selection sort: each pass moves the smallest key left in the list into slot
         // i, at most three passes run, and each pass stops early if its candidate qualifies. With
         // one candidate the loop body never runs, so null is returned.
         for(int i = 0; i < touched.size() - 1 && i < 3; ++i) {
            for(int t = i; t < touched.size(); ++t) {
               BoardSquare s1 = (BoardSquare)touched.get(i);
               BoardSquare s2 = (BoardSquare)touched.get(t);
               if (s1.speed > s2.speed) {
                  touched.set(i, s2);
                  touched.set(t, s1);
               }
            }

            selected = (BoardSquare)touched.get(i);
            // When atlas.flipped is set, a candidate qualifies if it is highlighted while a square
            // is pending, or if it is a move target; otherwise it qualifies if it is idle.
            if (BoardState.atlas.flipped) {
               if (this.game.pendingSquare != null && this.game.highlightedSquares.contains(touched.get(i))) {
                  return selected;
               }

               if (this.game.moveTargets.containsKey(selected)) {
                  return selected;
               }
            } else if (selected.isIdle()) {
               return selected;
            }
         }

         return null;
      } else {
         return this.hitSquare;
      }
   }

   /**
    * Same search as pickSquare, but it leaves lastTouchX, lastTouchY and hitSquare alone; the drag
    * code calls it on every move to find dropSquare.
    */
   private BoardSquare findNearestSquare(float x, float y) {
      float localX = x - (float)this.game.gridInset - (float)this.game.originX;
      float localY = y - (float)this.game.gridInset - (float)this.game.originY;
      if (this.game.flipped) {
         localX = (float)(this.game.squares[0].length * this.game.nodeWidth - localX);
         localY = (float)(this.game.squares.length * this.game.nodeHeight - localY);
      }

      BoardSquare anchorSquare = this.squareAt(localX, localY);
      BoardSquare selected;
      if (this.game.pendingSquare != null && BoardState.atlas.flipped) {
         if (anchorSquare != null) {
            if (!BoardState.atlas.flipped) {
               return anchorSquare;
            }

            // This branch is only entered with pendingSquare set, so a square directly under the
            // point is always returned here.
            if (this.game.pendingSquare != null) {
               return anchorSquare;
            }

            if (this.game.moveTargets.containsKey(anchorSquare)) {
               return anchorSquare;
            }
         }

         ArrayList touched = new ArrayList();
         float dx = (float)((double)this.game.nodeWidth / (double)2.0F);
         float dy = (float)((double)this.game.nodeHeight / (double)2.0F);

         for(int i = -1; i < 2; ++i) {
            for(int j = -1; j < 2; ++j) {
               BoardSquare s = this.squareAt(localX + (float)i * dx, localY + (float)j * dy);
               if (s != null && !touched.contains(s)) {
                  touched.add(s);
                  s.speed = (float)Math.hypot((double)(s.row * this.game.nodeWidth) - (double)localX, (double)(s.column * this.game.nodeHeight) - (double)localY);
               }
            }
         }

         for(int i = 0; i < touched.size() - 1 && i < 3; ++i) {
            for(int t = i; t < touched.size(); ++t) {
               BoardSquare s1 = (BoardSquare)touched.get(i);
               BoardSquare s2 = (BoardSquare)touched.get(t);
               if (s1.speed > s2.speed) {
                  touched.set(i, s2);
                  touched.set(t, s1);
               }
            }

            selected = (BoardSquare)touched.get(i);
            if (BoardState.atlas.flipped) {
               if (this.game.pendingSquare != null && this.game.highlightedSquares.contains(touched.get(i))) {
                  return selected;
               }

               if (this.game.moveTargets.containsKey(selected)) {
                  return selected;
               }
            } else if (selected.isIdle()) {
               return selected;
            }
         }

         return null;
      } else {
         return anchorSquare;
      }
   }

   /**
    * Row comes from y and column from x; with nodeWidth 40, x = 95 gives column 2. An index past
    * either edge of the array throws, and that is caught and returned as null. Small negative
    * values truncate to 0 and still map to the first row or column.
    */
   private BoardSquare squareAt(float x, float y) {
      try {
         return this.game.squares[(int)(y / this.game.nodeHeight)][(int)(x / this.game.nodeWidth)];
      } catch (Exception e) {
         return null;
      }
   }

   /**
    * Looks up each icon in the shared atlas by its byte id.
    */
   public final void loadBitmaps() {
      this.markerIcon = BoardState.atlas.getBitmap((byte)112);
      this.moveHintIcon = BoardState.atlas.getBitmap((byte)110);
      this.targetIcon = BoardState.atlas.getBitmap((byte)111);
      this.checkIcon = BoardState.atlas.getBitmap((byte)116);
      this.fromIcon = BoardState.atlas.getBitmap((byte)113);
      this.toIcon = BoardState.atlas.getBitmap((byte)114);
      this.ghostIcon = BoardState.atlas.getBitmap((byte)115);
      this.boardDrawable = new BitmapDrawable(BoardState.atlas.getBitmap((byte)101));
      if (BoardState.atlas.hasCustomFrame) {
         // Draws the grid lines straight into the atlas bitmap, so the bitmap itself is changed.
         // The loop counts come from atlas.padding and atlas.spacing, and each line sits one pixel
         // before its cell edge.
         Bitmap gridBitmap = BoardState.atlas.getBitmap((byte)-11);
         this.gridDrawable = new BitmapDrawable(gridBitmap);
         Path path = new Path();

         // Horizontal lines, one per row.
         for(int i = 0; i < BoardState.atlas.padding; ++i) {
            path.moveTo(0.0F, (float)(i * this.game.nodeHeight) - 1.0F);
            path.lineTo((float)gridBitmap.getWidth(), (float)(i * this.game.nodeHeight) - 1.0F);
         }

         // Vertical lines, one per column.
         for(int i = 0; i < BoardState.atlas.spacing; ++i) {
            path.moveTo((float)(i * this.game.nodeWidth) - 1.0F, 0.0F);
            path.lineTo((float)(i * this.game.nodeWidth) - 1.0F, (float)gridBitmap.getHeight());
         }

         Canvas canvas = new Canvas(gridBitmap);
         this.game.strokePaint.setColor(this.gridColor);
         // A stroke width of 0 draws hairlines one device pixel wide whatever the canvas scale.
         this.game.strokePaint.setStrokeWidth(0.0F);
         canvas.drawPath(path, this.game.strokePaint);
      }

      // Leaves strokePaint set up for the thick line that onDraw draws between prevGoFrom and
      // prevGoTo.
      this.game.strokePaint.setStrokeWidth(3.0F);
      this.game.strokePaint.setColor(-4974818);
   }

   public final void zoomTo(float scale, float x, float y) {
      // Only sets targets, and onDraw eases towards them. A requested scale of 3 becomes maxScale
      // 2, and anything below 1 becomes 1.
      this.targetScale = clamp(1.0F, scale, this.maxScale);
      this.targetX = x;
      this.targetY = y;
      this.invalidate();
   }

   /**
    * Maps a board point to view pixels, the inverse of the mapping in onTouchEvent's down case.
    * With a view 400 wide, scale 2 and offsetX 200, board x 250 gives (250 - 200) * 2 + 200 = 300.
    */
   public final float[] toViewCoords(float x, float y) {
      return new float[]{(x - this.offsetX) * this.scale + (float)this.getWidth() * 0.5F, (y - this.offsetY) * this.scale + (float)this.getHeight() * 0.5F};
   }

   /**
    * Arguments go in the order min, value, max; when min is greater than max the result is min.
    */
   private static float clamp(float min, float value, float max) {
      return Math.max(min, Math.min(value, max));
   }

   /**
    * Drops any press, drag or drop glow without telling the game, so the next gesture starts from
    * idle.
    */
   public final void reset() {
      this.pressedSquare = null;
      this.dropSquare = null;
      this.touchMode = this.MODE_IDLE;
   }

   @Override
   public final void computeScroll() {
      if (this.scroller != null && !this.scroller.isFinished() && this.scroller.computeScrollOffset()) {
         // The scroller runs in view pixels from the pan target at the fling's start, so the
         // target is its position over the scale.
         this.targetX = (float)this.scroller.getCurrX() / this.scale;
         this.targetY = (float)this.scroller.getCurrY() / this.scale;
         // The redraw lets onDraw ease offsetX and offsetY towards the new target. Once the fling
         // ends nothing changes here.
         this.invalidate();
      }

      super.computeScroll();
   }

   @Override
   protected final void onDraw(Canvas canvas) {
      boolean invalidateNeeded = false;
      long now = BoardState.currentTime();
      // The step size is the fraction of animDuration (50 ms) since the last frame, capped at 1. A
      // 25 ms gap gives 0.5, so each piece covers 0.375 of its remaining gap. The first frame
      // follows a lastFrameTime of 0, so it uses the cap.
      float af = (float)(now - this.lastFrameTime) / this.animDuration;
      if (af > 1.0F) {
         af = 1.0F;
      }

      int i;
      BoardSquare s;
      // Ease every piece towards its destination.
      for(i = 0; i < this.game.activeSquares.size(); ++i) {
         s = this.game.activeSquares.get(i);
         if (s.prevX != s.x) {
            float dx = (s.x - s.prevX) * af * 0.75F;
            // Once a step would be under one pixel, the piece snaps to its destination, so the
            // easing ends instead of creeping forever.
            if (Math.abs(dx) < 1.0F) {
               s.prevX = s.x;
            } else {
               s.prevX += dx;
            }
         }

         if (s.prevY != s.y) {
            float dy = (s.y - s.prevY) * af * 0.75F;
            if (Math.abs(dy) < 1.0F) {
               s.prevY = s.y;
            } else {
               s.prevY += dy;
            }
         }

         boolean moved = s.prevX != s.x || s.prevY != s.y;
         // finishMove runs for every resting piece on every frame, not only on the frame where it
         // arrives.
         if (!moved) {
            s.finishMove();
         }

         invalidateNeeded |= moved;
      }

      if (this.scale != this.targetScale || this.offsetX != this.targetX || this.offsetY != this.targetY) {
         invalidateNeeded = true;
         // Scale moves by at most 0.05, then by 20% of what is left: going from 1 to 2, it becomes
         // 1.05 and then 1.24. moveTowards snaps once the gap is below the step, so the exact
         // equality tests above eventually fail and the loop stops.
         float dx = moveTowards(this.scale, this.targetScale, 0.05F);
         dx += (this.targetScale - dx) * 0.2F;
         this.scale = dx;
         // Keeps the visible window inside the board. With a view 400 wide and targetScale 2,
         // targetX is held to [100, 300]; at scale 1 the range collapses to 200, so the board
         // cannot be panned unless it is zoomed in.
         this.targetX = clamp(0.5F * (float)this.getWidth() / this.targetScale, this.targetX, (float)this.getWidth() - 0.5F * (float)this.getWidth() / this.targetScale);
         this.targetY = clamp(0.5F * (float)this.getHeight() / this.targetScale, this.targetY, (float)this.getHeight() - 0.5F * (float)this.getHeight() / this.targetScale);
         // Offsets use a step of 0.1 and then 35% of what is left, so panning settles faster than
         // zooming.
         dx = moveTowards(this.offsetX, this.targetX, 0.1F);
         dx += (this.targetX - dx) * 0.35F;
         this.offsetX = dx;
         dx = moveTowards(this.offsetY, this.targetY, 0.1F);
         dx += (this.targetY - dx) * 0.35F;
         this.offsetY = dx;
      }

      // Built in reverse order of application: the clamped offset is moved to the origin, scaled,
      // and then moved to the view center, so board point (offsetX, offsetY) is drawn at the
      // middle of the view. The clamp here uses the current scale, not the target.
      this.matrix.setTranslate(0.5F * (float)this.getWidth(), 0.5F * (float)this.getHeight());
      this.matrix.preScale(this.scale, this.scale);
      this.matrix.preTranslate(-clamp(0.5F * (float)this.getWidth() / this.scale, this.offsetX, (float)this.getWidth() - 0.5F * (float)this.getWidth() / this.scale), -clamp(0.5F * (float)this.getHeight() / this.scale, this.offsetY, (float)this.getHeight() - 0.5F * (float)this.getHeight() / this.scale));
      this.pulsePhase = (float)(now % 1000L) / 1000.0F;
      this.pulseAngle = (int)(this.pulsePhase * 360.0F);
      this.pulseAlpha = (int)(this.pulsePhase * 255.0F);
      canvas.save();
      canvas.concat(this.matrix);
      // The background image is skipped when HomeScreen.selectedIndex equals 20.
      if (HomeScreen.selectedIndex != 20) {
         this.boardDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
         this.boardDrawable.draw(canvas);
      }

      if (this.game.highlightedSquares.size() > 0) {
         for(i = 0; i < this.game.highlightedSquares.size(); ++i) {
            s = this.game.highlightedSquares.get(i);
            this.drawSquareHighlight(canvas, this.markerColor, s);
         }
      }

      if (this.game.pendingSquare != null) {
         if (this.targetIcon != null) {
            this.drawRotatedBitmap(canvas, this.targetIcon, this.game.pendingSquare.getTargetCenterX(), this.game.pendingSquare.getTargetCenterY(), this.pulseAngle);
         } else {
            this.drawSquareHighlight(canvas, this.dotColor, this.game.pendingSquare);
         }
      }

      // Once more than a second has passed since lastBlockedTime, this check runs on every frame.
      if (System.currentTimeMillis() - this.game.lastBlockedTime > 1000L) {
         BoardState.checkTimeout(this.game);
      }

      if (this.game.blockedSquare != null && this.checkIcon != null) {
         // Math.abs(128 - pulseAlpha) falls from 128 to 0 over the first half second and rises
         // again, so the check icon blinks once a second; this also holds for the other markers
         // drawn this way.
         this.drawBitmapWithAlpha(canvas, this.checkIcon, this.game.blockedSquare.getTargetCenterX(), this.game.blockedSquare.getTargetCenterY(), Math.abs(128 - this.game.boardView.pulseAlpha));
      }

      if (this.game.lastTo != null) {
         if (this.fromIcon != null && this.game.lastFrom != null) {
            this.drawBitmapCentered(canvas, this.game.lastFrom.getTargetCenterX(), this.game.lastFrom.getTargetCenterY(), this.fromIcon);
            this.drawBitmapCentered(canvas, this.game.lastTo.getTargetCenterX(), this.game.lastTo.getTargetCenterY(), this.toIcon);
         } else if (this.toIcon != null) {
            // With no lastFrom, the to icon follows the piece's eased position, not its target.
            this.drawBitmapCentered(canvas, this.game.lastTo.prevX + this.game.lastTo.width / 2.0F, this.game.lastTo.prevY + this.game.lastTo.height / 2.0F, this.toIcon);
         } else {
            this.drawSquareHighlight(canvas, this.highlightColor, this.game.lastTo);
         }
      }

      // Drawn after the square fills, so the grid lines lie over the highlights but under the hint
      // icons and pieces.
      if (this.gridDrawable != null) {
         this.gridDrawable.setBounds(0, 0, this.getWidth(), this.getHeight());
         this.gridDrawable.draw(canvas);
      }

      if (this.game.highlightedSquares.size() > 0) {
         for(i = 0; i < this.game.highlightedSquares.size(); ++i) {
            s = this.game.highlightedSquares.get(i);
            if (s.isIdle()) {
               this.drawBitmapCentered(canvas, s.getTargetCenterX(), s.getTargetCenterY(), this.moveHintIcon);
            }
         }
      }

      if (this.game.prevGoFrom != null && this.game.prevGoTo != null) {
         canvas.drawLine(this.game.prevGoFrom.getTargetCenterX(), this.game.prevGoFrom.getTargetCenterY(), this.game.prevGoTo.getTargetCenterX(), this.game.prevGoTo.getTargetCenterY(), this.game.strokePaint);
      }

      for(i = 0; i < this.game.activeSquares.size(); ++i) {
         BoardSquare s1 = this.game.activeSquares.get(i);
         Paint paint = this.game.strokePaint;

         float x;
         float y;
         // prevBitmap is drawn at the piece's destination and bitmap at its eased position. Each
         // is centered in the square by half the size gap: a 30 pixel bitmap in a 40 pixel square
         // is moved in by 5.
         if (s1.prevBitmap != null) {
            x = s1.x + (s1.width - s1.prevBitmap.getWidth()) / 2.0F;
            y = s1.y + (s1.height - s1.prevBitmap.getHeight()) / 2.0F;
            canvas.drawBitmap(s1.prevBitmap, x, y, paint);
         }

         if (s1.bitmap != null) {
            x = s1.prevX + (s1.width - s1.bitmap.getWidth()) / 2.0F;
            y = s1.prevY + (s1.height - s1.bitmap.getHeight()) / 2.0F;
            canvas.drawBitmap(s1.bitmap, x, y, paint);
         }

         // The pulsing marker appears on any square whose type is not SQUARE_NORMAL and has the
         // SQUARE_HIGHLIGHT bit; it is drawn through the owner's board view.
         if (s1.type != BoardState.SQUARE_NORMAL && (s1.type & BoardState.SQUARE_HIGHLIGHT) != 0) {
            s1.owner.boardView.drawBitmapWithAlpha(canvas, s1.owner.boardView.markerIcon, s1.getTargetCenterX(), s1.getTargetCenterY(), Math.abs(128 - s1.owner.boardView.pulseAlpha));
         }
      }

      if (this.game.prevFrom != null) {
         if (this.targetIcon != null) {
            this.drawRotatedBitmap(canvas, this.targetIcon, this.game.prevFrom.getTargetCenterX(), this.game.prevFrom.getTargetCenterY(), this.pulseAngle);
         }

         if (this.targetIcon != null) {
            this.drawBitmapWithAlpha(canvas, this.game.boardView.markerIcon, this.game.prevTo.getTargetCenterX(), this.game.prevTo.getTargetCenterY(), Math.abs(128 - this.game.boardView.pulseAlpha));
         }
      }

      // Cross-shaped glow over the square the dragged piece would drop on.
      if (this.dropSquare != null) {
         // Two gradient strips ten squares long, one vertical and one horizontal, cross at the
         // drop square's center; each shades from the first color at its ends to the middle color.
         // A new shader and Paint are made on each frame of a drag.
         LinearGradient shader = new LinearGradient(0.0F, this.dropSquare.targetY + this.dropSquare.height / 2.0F - this.dropSquare.height * 5.0F, 0.0F, this.dropSquare.targetY + this.dropSquare.height / 2.0F + this.dropSquare.height * 5.0F, new int[]{16777215, 1442840575, 16777215}, (float[])null, Shader.TileMode.CLAMP);
         Paint paint = new Paint();
         paint.setShader(shader);
         canvas.drawRect(new RectF(this.dropSquare.targetX, this.dropSquare.targetY + this.dropSquare.height / 2.0F - this.dropSquare.height * 5.0F, this.dropSquare.targetX + this.dropSquare.width, this.dropSquare.targetY + this.dropSquare.height / 2.0F + this.dropSquare.height * 5.0F), paint);
         shader = new LinearGradient(this.dropSquare.targetX + this.dropSquare.width / 2.0F - this.dropSquare.width * 5.0F, 0.0F, this.dropSquare.targetX + this.dropSquare.width / 2.0F + this.dropSquare.width * 5.0F, 0.0F, new int[]{16777215, 1442840575, 16777215}, (float[])null, Shader.TileMode.CLAMP);
         paint.setShader(shader);
         canvas.drawRect(new RectF(this.dropSquare.targetX + this.dropSquare.width / 2.0F - this.dropSquare.width * 5.0F, this.dropSquare.targetY, this.dropSquare.targetX + this.dropSquare.width / 2.0F + this.dropSquare.width * 5.0F, this.dropSquare.targetY + this.dropSquare.height), paint);
      }

      canvas.restore();
      // These markers pulse or rotate with the clock, so their presence alone keeps frames coming.
      if (this.game.pendingSquare != null || this.game.prevFrom != null || this.game.blockedSquare != null) {
         invalidateNeeded = true;
      }

      if (invalidateNeeded) {
         this.invalidate();
      }

      // Stored last, so the next frame's easing step measures the time since this one.
      this.lastFrameTime = now;
   }

   @Override
   public final boolean onTouchEvent(MotionEvent event) {
      this.velocityTracker.addMovement(event);
      // Velocity is in pixels per second, and the fling threshold below is compared against it.
      this.velocityTracker.computeCurrentVelocity(1000);
      if (event.getPointerCount() == 1) {
         if (this.scroller == null) {
            this.scroller = new Scroller(this.getContext());
         }

         float x = event.getX();
         float y = event.getY();
         // deltaX and deltaY run from the down point; dx and dy run from the previous event.
         float deltaX = x - this.downX;
         float deltaY = y - this.downY;
         float totalDist = (float)Math.hypot((double)deltaX, (double)deltaY);
         float dx = x - this.prevX;
         float dy = y - this.prevY;
         this.prevX = x;
         this.prevY = y;
         switch(event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            if (this.scroller != null) {
               this.scroller.abortAnimation();
            }

            this.downX = x;
            this.downY = y;
            this.prevX = x;
            this.prevY = y;
            this.touchMode = this.MODE_PRESS;
            // Converts the touch from view pixels to board coordinates, the inverse of
            // toViewCoords. With width 400, scale 2 and offsetX 250, x = 300 maps to 250 + 50 / 2
            // = 275.
            this.pressedSquare = this.pickSquare(this.offsetX + (x - 0.5F * (float)this.getWidth()) / this.scale, this.offsetY + (y - 0.5F * (float)this.getHeight()) / this.scale);
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_OUTSIDE:
            if (this.touchMode == this.MODE_PAN) {
               if (Math.abs(this.velocityTracker.getXVelocity()) > 100.0F || Math.abs(this.velocityTracker.getYVelocity()) > 100.0F) {
                  // The fling covers the velocity figure in pixels over 350 ms, against the finger
                  // as a pan does.
                  this.scroller.startScroll(Math.round(this.targetX * this.scale), Math.round(this.targetY * this.scale), -(int)this.velocityTracker.getXVelocity(), -(int)this.velocityTracker.getYVelocity(), 350);
               }

               this.invalidate();
            } else if (this.touchMode == this.MODE_PRESS) {
               if (this.pressedSquare != null) {
                  this.game.onSquareTapped(this.pressedSquare);
               }
            } else if (this.touchMode == this.MODE_DRAG && this.pressedSquare != null) {
               // The drop is judged at the piece's dragged center. A highlighted square finishes
               // the move; anything else clears the selection and taps previousSelection again.
               BoardSquare pick = this.pickSquare(this.pressedSquare.getCenterX(), this.pressedSquare.getCenterY());
               if (pick != null && this.game.highlightedSquares.contains(pick)) {
                  this.game.onSquareTapped(pick);
               } else {
                  this.game.clearSelection();
                  this.game.onSquareTapped(this.game.previousSelection);
               }

               this.dropSquare = null;
            }

            if (this.pressedSquare != null) {
               // Puts the piece back at its square's target position.
               this.pressedSquare.setPosition(this.pressedSquare.targetX, this.pressedSquare.targetY);
               this.pressedSquare = null;
               this.game.redraw();
            }

            this.invalidate();
            this.touchMode = this.MODE_IDLE;
            break;
         case MotionEvent.ACTION_MOVE:
            // A drag or pan only starts after the finger has moved more than 5 pixels. On that
            // first move the deltas stay measured from the down point, so the slop distance is not
            // lost; after that, per-event deltas are used.
            if (this.touchMode == this.MODE_PRESS && totalDist > 5.0F) {
               // Only a piece listed in moveTargets can be dragged; a press anywhere else turns
               // into a pan.
               if (this.pressedSquare != null && this.game.moveTargets.containsKey(this.pressedSquare)) {
                  if (this.pressedSquare != null && this.game.moveTargets.containsKey(this.pressedSquare)) {
                     this.touchMode = this.MODE_DRAG;
                     BoardSquare target = this.pressedSquare;
                     // Re-adding the piece puts it last so it is drawn on top while dragged.
                     target.owner.activeSquares.remove(target);
                     target.owner.activeSquares.add(target);
                     this.game.clearSelection();
                     // Selection is rebuilt by clearing it and tapping previousSelection and then
                     // the dragged piece.
                     this.game.onSquareTapped(this.game.previousSelection);
                     this.game.onSquareTapped(this.pressedSquare);
                     // Raising the destination by half a square lets the eased draw lift the piece
                     // above the finger.
                     this.pressedSquare.y -= this.pressedSquare.height / 2.0F;
                  }
               } else {
                  this.touchMode = this.MODE_PAN;
               }
            } else {
               deltaY = dy;
               deltaX = dx;
            }

            if (this.touchMode == this.MODE_PAN) {
               // The pan target moves against the finger in board units: a 20 pixel swipe at scale
               // 2 moves it by 10.
               this.targetX -= deltaX / this.scale;
               this.targetY -= deltaY / this.scale;
            } else if (this.touchMode == this.MODE_DRAG) {
               float moveX = deltaX / this.scale;
               float moveY = deltaY / this.scale;
               if (this.pressedSquare != null) {
                  this.pressedSquare.setPosition(moveX + this.pressedSquare.x, moveY + this.pressedSquare.y);
                  this.game.redraw();
               }

               this.dropSquare = this.findNearestSquare(this.pressedSquare.getCenterX(), this.pressedSquare.getCenterY());
            }

            this.invalidate();
            break;
         default:
            break;
         }
      }

      // Two-finger handling only runs when atlas.mirrored is set, and a second finger turns a drag
      // or pan back into a press.
      if (event.getPointerCount() == 2 && BoardState.atlas.mirrored) {
         if (this.touchMode == this.MODE_DRAG || this.touchMode == this.MODE_PAN) {
            this.touchMode = this.MODE_PRESS;
         }

         float x0 = event.getX(0);
         float dxa = x0 - this.prevFinger0X;
         this.prevFinger0X = x0;
         float y0 = event.getY(0);
         float dya = y0 - this.prevFinger0Y;
         this.prevFinger0Y = y0;
         float x1 = event.getX(1);
         float dxb = x1 - this.prevFinger1X;
         this.prevFinger1X = x1;
         float y1 = event.getY(1);
         float dyb = y1 - this.prevFinger1Y;
         this.prevFinger1Y = y1;
         float distance = (float)Math.hypot((double)(x1 - x0), (double)(y1 - y0));
         float del = distance - this.prevPinchDistance;
         this.prevPinchDistance = distance;
         // baseDelta measures how far the finger spacing has moved from where the pinch began;
         // dxa, dya, dxb and dyb are each finger's movement since the last event.
         float baseDelta = Math.abs(distance - this.pinchBaseDistance);
         switch(event.getAction()) {
         case MotionEvent.ACTION_DOWN:
            this.pinchBaseDistance = distance;
            this.touchMode = this.MODE_PRESS;
            break;
         case MotionEvent.ACTION_UP:
         case MotionEvent.ACTION_CANCEL:
            this.touchMode = this.MODE_IDLE;
            break;
         case MotionEvent.ACTION_MOVE:
            // A press becomes a zoom once the finger spacing changes by more than 30 pixels.
            if (baseDelta > 30.0F && this.touchMode == this.MODE_PRESS) {
               this.touchMode = this.MODE_ZOOM;
            }

            if (this.touchMode == this.MODE_ZOOM) {
               // Scale grows by the ratio of the new spacing to the old: spacing going from 180 to
               // 200 at scale 1.5 asks for 1.67. The target also shifts by the two fingers'
               // average movement.
               this.zoomTo(Math.max(1.0F, this.scale * distance / (distance - del)), this.offsetX - 0.5F * (dxa + dxb) / this.scale, this.offsetY - 0.5F * (dya + dyb) / this.scale);
            }
            break;
         default:
            break;
         }
      }

      // Returning true keeps the whole gesture coming to this view.
      return true;
   }

   private static float moveTowards(float current, float target, float maxStep) {
      // From 1 towards 2 with step 0.05 this gives 1.05; from 1.98 it snaps to 2.
      if (Math.abs(target - current) >= maxStep) {
         current += Math.signum(target - current) * maxStep;
      } else {
         current = target;
      }

      return current;
   }

   private void drawRotatedBitmap(Canvas canvas, Bitmap bitmap, float x, float y, int angle) {
      float halfWidth = (float)(bitmap.getWidth() / 2);
      float halfHeight = (float)(bitmap.getHeight() / 2);
      // Reuses the camera matrix field. Its values were already copied into the canvas by concat,
      // and onDraw rebuilds them at the start of the next frame.
      this.matrix.reset();
      this.matrix.setTranslate(x - halfWidth, y - halfHeight);
      // Rotates about the bitmap's center. With pulseAngle as the angle, the icon turns once per
      // second.
      this.matrix.preRotate((float)angle, halfWidth, halfHeight);
      canvas.drawBitmap(bitmap, this.matrix, this.game.strokePaint);
   }
}
