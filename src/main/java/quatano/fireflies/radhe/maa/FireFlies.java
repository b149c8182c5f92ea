/*
 * Renders one frame of the fireflies scene. The constructor builds a glow sprite sized from the
 * canvas and places every fly at the centre. DrawNextFrame, called once per frame, draws the
 * background lit only around each fly, then steers and draws each fly. The wallpaper engine writes
 * TouchX and TouchY between frames: a real TouchX means follow the finger, and a TouchY of -2
 * means the finger was lifted.
 */
package quatano.fireflies.radhe.maa;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class FireFlies {
    List<Flie> flies=new ArrayList<Flie>();
    /**
     * Static, so Flie reads the sprite and its size through this class; each new FireFlies
     * replaces it.
     */
    public static Bitmap bmp_flies;
    double Speed;
    public Bitmap Background;
    public int TouchX=-1,TouchY=-1;
    public static Random rnd=new Random();
    public FireFlies(List<Bitmap> SrcBmps, int NoFlies, double Speed, int SizeX, int SizeY)
    {
        this.Speed =Speed;
        for (int i = 0; i < NoFlies; i++){
            flies.add(new Flie(SizeX /2,SizeY /2));
        }
        // Glow sprite: concentric circles getting more opaque towards the centre
        bmp_flies=Bitmap.createBitmap((int)(SizeX/10f),(int)(SizeY/10f), Bitmap.Config.ARGB_8888);
        int S=bmp_flies.getWidth()/2;Canvas canvas = new Canvas(bmp_flies);Paint P = new Paint();
        P.setColor(Color.argb(18, 255, 255, 255));
        // Circles go from the outer radius inwards with rising alpha, so the glow fades towards
        // its edge; for S=10, radius 10 gets alpha 0 and radius 2 gets 255*8/10/2=102.
        for (int i=S;i>1;i--){ P.setColor(Color.argb(255*(S-i)/S/2,219,255,168)); canvas.drawCircle(S, S, i, P); }
        
        
        Flie.SrcRect=new Rect(0,0,bmp_flies.getWidth(),bmp_flies.getHeight()); 
         
    }
    public void DrawNextFrame (Canvas c, int xoffset){
        c.drawBitmap(getCroppedBitmap(xoffset), xoffset,0,null);
        for (int i=0;i<flies.size();i++){
            // While a finger is down, every fly chases it at a target speed between 15 and 20.
            if (TouchX!=-1){
                flies.get(i).TargetSpeed =(rnd.nextDouble()*5)+15;
                flies.get(i).SetNextPoint( TouchX, TouchY);
            }else if (TouchY==-2){
                flies.get(i).TargetSpeed =flies.get(i).speed;
                flies.get(i).SetNextPoint(rnd.nextInt(c.getWidth()), rnd.nextInt(c.getHeight()));
            }
            flies.get(i).Draw(c);
        }if (TouchY==-2)TouchY=-1;

    }

    public  Bitmap getCroppedBitmap(int xoffset) {
        Bitmap output = Bitmap.createBitmap(Background.getWidth(), Background.getHeight(),    Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        canvas.drawARGB(0, 0, 0, 0);
        Paint p=new Paint();
        p.setColor(Color.BLACK);

        for (int i=0;i<flies.size();i++){
            RectF Pos= flies.get(i).Pos();
            // Subtracting xoffset turns canvas positions into the background bitmap's coordinates.
            int x=(int)Pos.left-xoffset,y=(int)Pos.top,
                    S=((int)Math.abs(Pos.width()))*2;
            RadialGradient gradient = new RadialGradient(x, y, (S /2), Color.BLACK,  // center color
                    Color.TRANSPARENT,Shader.TileMode.CLAMP);  // edge color
            p.setShader(gradient);
            canvas.drawCircle(x,y,S/2,p);
        }
        // Keep only the parts of the background lit by the flies
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(Background, 0, 0, p);
        return output;
    }


}
