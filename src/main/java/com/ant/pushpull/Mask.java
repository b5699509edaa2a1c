/*
 * Draws a texture-swap transition. A custom shader blends the sprite's own texture with a second
 * one, choosing per pixel by the alpha of a mask texture that slides horizontally as time
 * advances. The constructor compiles the shader and binds the second texture and the mask to units
 * 1 and 2. start rearms the effect, and present, called each frame inside the caller's batch,
 * advances time and draws res.texAlpha until time would reach 1.
 */
package com.ant.pushpull;

import com.ant.pushpull.scenes.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

public class Mask {

	private ShaderProgram shader;
	private SpriteBatch batch; 
	private Resources res;
	
	// parametry shadera:
	private float speed; 
	private float time;
	
    private int width;
	private int height;
	
	private boolean start = false;

	public Mask(GameRenderer gr, Texture mask, Texture tex, float speed) {

		res = gr.getResources();
		
		this.speed = speed;
		// Size scales the texture by Game.widthBox / Data.baseSize; e.g. a 64 px texture with a
		// ratio of 1.5 is drawn 96 units wide.
		width = (int) (tex.getWidth() * (Game.widthBox / Data.baseSize));
		height = (int) (tex.getHeight() * (Game.widthBox / Data.baseSize));

		// Non-pedantic mode keeps setUniform calls for names the shader lacks from throwing.
		ShaderProgram.pedantic = false;
        shader = createShader();
        shader.begin();  
        	//we want to use texture 1 and tex2 for shader
		    shader.setUniformi("u_texture1", 1);
		    shader.setUniformi("u_mask", 2);
		    
		shader.end();
		
		// Units 1 and 2 are bound only here, and present relies on them still holding these
		// textures. Unit 0 is made active again so the batch binds the drawn texture there as
		// u_texture.
		mask.bind(2);
		tex.bind(1);
		Gdx.gl.glActiveTexture(GL20.GL_TEXTURE0);
        batch = new SpriteBatch(1000, shader);
		batch.setShader(shader);
		batch.setProjectionMatrix(gr.getCamera().combined);
		
		// time runs from -1 toward 1, moving the mask sample x by -time. Example: speed 2 takes
		// about one second.
		time = -1;
	}

	private ShaderProgram createShader() {
		String vertexShader;
		String fragmentShader;
		
		vertexShader = "attribute vec4 a_position;\n"
                + "attribute vec4 a_color;\n"
                + "attribute vec2 a_texCoord0;\n"
                + "uniform mat4 u_projTrans;\n"
                + " \n"
                + "varying vec4 vColor;\n"
                + "varying vec2 vTexCoord;\n"
                + "void main() {\n"
                + "\tvColor = a_color;\n"
                + "\tvTexCoord = a_texCoord0;\n"
                + "\tgl_Position =  u_projTrans * a_position;\n"
                + "}";

		// Mask alpha 0 keeps the batch texture and 1 shows u_texture1; subtracting time from the
		// mask x slides the mask across the sprite as time goes from -1 to 1.
		fragmentShader = "#ifdef GL_ES\n"
                + "#define LOWP lowp\n"
                + "precision mediump float;\n"
                + "#else\n"
                + "#define LOWP \n"
                + "#endif\n"
                + "varying LOWP vec4 vColor;\n"
                + "varying vec2 vTexCoord;\n"
                + "uniform sampler2D u_texture;\n"
                + "uniform sampler2D u_texture1;\n"
                + "uniform sampler2D u_mask;\n"
                + "uniform float time;\n"
                + "void main(void) {\n"
                + "\t//sample the colour from the first texture\n"
                + "\tvec4 texColor0 = texture2D(u_texture, vTexCoord);\n"
                + "\n"
                + "\t//sample the colour from the second texture\n"
                + "\tvec4 texColor1 = texture2D(u_texture1, vTexCoord);\n"
                + "\n"
                + "vec2 distort = vec2(vTexCoord.x - time, vTexCoord.y);\n"
                + "\n"
                + "\t//get the mask; we will only use the alpha channel\n"
                + "\tfloat mask = texture2D(u_mask, distort).a;\n"
                + "\n"
                + "\t//interpolate the colours based on the mask\n"
                + "\tgl_FragColor = vColor * mix(texColor0, texColor1, mask);\n"
                + "}";
                        
		
		ShaderProgram pr = new ShaderProgram(vertexShader, fragmentShader);

		if (!pr.isCompiled()) {
		    pr = null;
		}
		
		return pr;
	}

	/**
	 * Rearms the effect from time -1; present draws nothing until this is called.
	 */
	public void start() {
		start = true;
		time = -1;
	}
	
	public void present(SpriteBatch batchScene, float deltaTime, float x, float y) {
		if(start) {
			// Ends the caller's batch first so its queued sprites flush before this batch switches
			// shader, then restarts it so the caller can keep drawing.
			batchScene.end();
			batch.begin();
		
			// The step that would reach 1 is not taken; the effect stops, and the last frame is
			// drawn once more with time just below 1.
			if(time + speed * deltaTime < 1) {
				time += speed * deltaTime;
				shader.setUniformf("time", time);
			} else	{
				start = false;
			}
			batch.draw(res.texAlpha,x, y, width, height);
			
			batch.end();
			batchScene.begin();
		}
	}

	public void dispose() {
		batch.dispose();
		shader.dispose();
	}

	public void restoreCompleted() {

	}
}
