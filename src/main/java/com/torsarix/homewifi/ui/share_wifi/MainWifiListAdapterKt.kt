package com.torsarix.homewifi.ui.share_wifi
