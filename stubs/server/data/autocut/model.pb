stand-in auto-cut model: placeholder bytes, no trained weights
